/*
 * Search request that carries the keywords and paging as strings.
 */
package com.wy.yuezixun.apps.api.request;

import com.wy.yuezixun.apps.api.BaseReq2;

import java.io.Serializable;

public class SearchReq extends BaseReq2 implements Serializable {

    public String uid;
    public String keywords;
    public String pageNo;
    public String pageSize;

    /**
     * The caller sets both pageNo and pageSize; nothing here supplies defaults.
     */
    public SearchReq(String uid, String keywords, String pageNo, String pageSize) {
        this.uid = uid;
        this.keywords = keywords;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
    }
}
