/*
 * Request for a single article, identified by user id and article id.
 */
package com.wy.yuezixun.apps.api.request;

import com.wy.yuezixun.apps.api.BaseReq2;

import java.io.Serializable;

public class ArticleReq extends BaseReq2 implements Serializable {

    public String uid;
    public String artID;

    public ArticleReq(String uid, String artID) {
        this.uid = uid;
        this.artID = artID;
    }
}
