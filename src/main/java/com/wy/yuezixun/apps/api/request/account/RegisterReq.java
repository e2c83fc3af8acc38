/*
 * Registration request that carries the user id, mobile number, verification code and password.
 */
package com.wy.yuezixun.apps.api.request.account;

import com.wy.yuezixun.apps.api.BaseReq2;

public class RegisterReq extends BaseReq2 {

    public String uid;
    public String mobile;
    public String code;
    public String passwd;

    public RegisterReq(String uid, String mobile, String code, String passwd) {
        this.uid = uid;
        this.mobile = mobile;
        this.code = code;
        this.passwd = passwd;
    }
}
