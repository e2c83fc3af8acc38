/*
 * Version-check request that sends a user id and version string along with the base fields.
 */
package com.wy.yuezixun.apps.api.request;

import com.wy.yuezixun.apps.api.BaseReq2;

import java.io.Serializable;

public class AppVersionReq extends BaseReq2 implements Serializable {

    public String uid;
    public String version;
    public String pkgName;

    public AppVersionReq(String uid, String version) {
        this.uid = uid;
        this.version = version;
    }

    /**
     * The constructor does not set pkgName, so it stays null until this is called.
     */
    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }
}
