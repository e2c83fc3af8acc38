/*
 * Request that carries only a user id.
 */
package com.wy.yuezixun.apps.api.request;

import com.wy.yuezixun.apps.api.BaseReq2;

public class UserReq extends BaseReq2 {

    public String uid;

    public UserReq(String uid) {
        this.uid = uid;
    }
}
