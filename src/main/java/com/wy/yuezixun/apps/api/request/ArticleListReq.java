/*
 * Request for a paged article list, filtered by user id and type id.
 */
package com.wy.yuezixun.apps.api.request;

import com.wy.yuezixun.apps.api.BaseReq2;

import java.io.Serializable;

public class ArticleListReq extends BaseReq2 implements Serializable {

    public String uid;
    public String typeID;
    public String pageNo;
    public String pageSize;

    /**
     * pageSize is not set here and stays null; page values travel as strings.
     */
    public ArticleListReq(String uid, String typeID, String pageNo) {
        this.uid = uid;
        this.typeID = typeID;
        this.pageNo = pageNo;
    }
}
