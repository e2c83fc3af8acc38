/*
 * Stand-in for WechatSp, a preferences helper of the patched WeChat SDK the app was built with
 * (the served OpenSDK 6.8.0 has no such class). It keeps the share settings (the stored
 * "wechat_share_config" and the "share_appid_s"/"share_apppkg_s" pair) in a SharedPreferences
 * file of its own.
 */
package com.tencent.mm.opensdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class WechatSp {
    private final SharedPreferences prefs;

    private WechatSp(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("wechat_sp", Context.MODE_PRIVATE);
    }

    public static WechatSp with(Context context) {
        return new WechatSp(context);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
