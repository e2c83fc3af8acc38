/*
 * Paged ranking request by user id, with an int page number.
 */
package com.wy.yuezixun.apps.api.request;

import com.wy.yuezixun.apps.api.BaseReq2;

public class RankPageReq extends BaseReq2 {

    public String uid;
    public int pageNo;

    public RankPageReq(String uid, int pageNo) {
        this.uid = uid;
        this.pageNo = pageNo;
    }
}
