/*
 * Serializable holder of an ad slot's icon, url and visibility flag.
 */
package com.wy.yuezixun.apps.bean.config;

import java.io.Serializable;

/** 广告位 */
public class AdPosition implements Serializable {
    public String icon;
    public String url;
    public boolean is_show;
}
