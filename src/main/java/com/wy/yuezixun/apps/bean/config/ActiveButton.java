/*
 * Serializable holder for a button's icon, target url and is_show flag, with a toString that
 * prints all three fields.
 */
package com.wy.yuezixun.apps.bean.config;

import java.io.Serializable;

public class ActiveButton implements Serializable {
    public String icon;
    public String url;
    public boolean is_show;

    @Override public String toString() {
        return "ActiveBtn{" +
            "icon='" + icon + '\'' +
            ", url='" + url + '\'' +
            ", is_show=" + is_show +
            '}';
    }
}
