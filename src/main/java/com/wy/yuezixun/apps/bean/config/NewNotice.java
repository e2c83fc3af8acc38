/*
 * Serializable notice entry with a picture, a url and notice text; AppUpdateInfo.toString embeds
 * the text this toString produces.
 */
package com.wy.yuezixun.apps.bean.config;

import java.io.Serializable;

public class NewNotice implements Serializable {
    public String picture;
    public String url;
    public String notice;

    @Override public String toString() {
        return "NewNotice{" +
            "picture='" + picture + '\'' +
            ", url='" + url + '\'' +
            ", notice='" + notice + '\'' +
            '}';
    }
}
