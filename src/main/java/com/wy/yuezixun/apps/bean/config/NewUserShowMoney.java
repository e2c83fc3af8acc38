/*
 * Serializable pair of a picture and an is_show flag.
 */
package com.wy.yuezixun.apps.bean.config;

import java.io.Serializable;

/** 注册领钱 */
public class NewUserShowMoney implements Serializable {
    public String picture;
    public boolean is_show;
}
