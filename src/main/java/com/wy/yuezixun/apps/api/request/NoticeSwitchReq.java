/*
 * Asks to turn push notices on or off for one user id.
 */
package com.wy.yuezixun.apps.api.request;

import com.wy.yuezixun.apps.api.BaseReq2;

public class NoticeSwitchReq extends BaseReq2 {

    public String uid;
    public boolean isOpenNotice; // 是否打开推送

    public NoticeSwitchReq(String uid, boolean isOpenNotice) {
        this.uid = uid;
        this.isOpenNotice = isOpenNotice;
    }
}
