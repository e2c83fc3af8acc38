/*
 * Request body extending BaseReq2 that adds a uid and search keywords, both set by the
 * constructor.
 */
package com.wy.yuezixun.apps.model;

import com.wy.yuezixun.apps.api.BaseReq2;

import java.io.Serializable;

public class KeywordQuery extends BaseReq2 implements Serializable{

    public String uid;
    public String keywords;

    public KeywordQuery(String uid, String keywords) {
        this.uid = uid;
        this.keywords = keywords;
    }
}
