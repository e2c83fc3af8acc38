/*
 * Requests user information for the given user id.
 */
package com.wy.yuezixun.apps.api.request;

import com.wy.yuezixun.apps.api.BaseReq2;

import java.io.Serializable;

public class UserInfoReq extends BaseReq2 implements Serializable {

    public String uid;

    public UserInfoReq(String uid) {
        this.uid = uid;
    }
}
