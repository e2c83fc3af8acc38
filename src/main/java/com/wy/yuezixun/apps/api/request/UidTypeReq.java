/*
 * Request that pairs a user id with a free-form type string.
 */
package com.wy.yuezixun.apps.api.request;

import com.wy.yuezixun.apps.api.BaseReq2;

public class UidTypeReq extends BaseReq2 {

    public String uid;
    public String type;

    public UidTypeReq(String uid, String type) {
        this.uid = uid;
        this.type = type;
    }
}
