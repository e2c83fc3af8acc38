/*
 * Request body extending BaseReq2 with uid and sharewechat set by the constructor; type stays 0
 * until assigned.
 */
package com.wy.yuezixun.apps.model;

import com.wy.yuezixun.apps.api.BaseReq2;

public class ShareRequest extends BaseReq2 {
    public String uid;
    public String sharewechat;
    public int type;

    public ShareRequest(String uid, String sharewechat) {
        this.uid = uid;
        this.sharewechat = sharewechat;
    }
}
