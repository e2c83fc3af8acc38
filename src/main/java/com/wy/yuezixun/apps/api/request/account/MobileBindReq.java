/*
 * Binds a mobile number to a user id; both fields are private.
 */
package com.wy.yuezixun.apps.api.request.account;

import com.wy.yuezixun.apps.api.BaseReq2;

public class MobileBindReq extends BaseReq2 {

    private String uid;
    private String mobile;

    public MobileBindReq(String uid, String mobile) {
        this.uid = uid;
        this.mobile = mobile;
    }
}
