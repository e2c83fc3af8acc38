/*
 * Paged request by user id, where pageNo is an int rather than a string.
 */
package com.wy.yuezixun.apps.api.request;

import com.wy.yuezixun.apps.api.BaseReq2;

public class ListPageReq extends BaseReq2 {

    public String uid;
    public int pageNo;

    public ListPageReq(String uid, int pageNo) {
        this.uid = uid;
        this.pageNo = pageNo;
    }
}
