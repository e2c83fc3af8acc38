package com.wy.yuezixun.apps.utils;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.opensdk.utils.WechatSp;
import com.wy.yuezixun.apps.normal.BaseApp;
import com.wy.yuezixun.apps.settings.PrefKeys;

/**
 * The WeChat id that WXEntryActivity talks to WeChat with. e.ShareManager stores a borrowed share
 * id under share_appid_s before an OpenSDK share; login puts the app's own id back first.
 */
public class WechatShareConfig {

    public static void saveDefaultShareConfig(Context context) {
        WechatSp.with(context).putString(PrefKeys.SHARE_APPID_KEY, BaseApp.WX_APP_ID);
        WechatSp.with(context).putString(PrefKeys.SHARE_APPPKG_KEY, context.getPackageName());
    }

    /**
     * Registers the stored id (the app's own when none is stored) with WeChat and returns the API
     * bound to it.
     */
    public static IWXAPI restoreShareConfig(Context context) {
        String appId = WechatSp.with(context).getString(PrefKeys.SHARE_APPID_KEY, BaseApp.WX_APP_ID);
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId, false);
        api.registerApp(appId);
        return api;
    }
}
