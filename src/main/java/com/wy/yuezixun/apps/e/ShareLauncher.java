/*
 * Starts the Wechat share path: it calls WechatShareConfig.saveDefaultShareConfig with the app
 * instance first, then hands the activity and callback to WechatAuthLauncher.launchAuth.
 */
package com.wy.yuezixun.apps.e;

import android.app.Activity;

import com.wy.yuezixun.apps.normal.BaseApp;
import com.wy.yuezixun.apps.utils.WechatShareConfig;
import com.wy.yuezixun.apps.wxapi.sdk.model.ShareBase;

public class ShareLauncher {
    public static void launchWechatShare(final Activity activity,final ShareBase.ShareCallback callback){
        WechatShareConfig.saveDefaultShareConfig(BaseApp.getInstance());
        com.wy.yuezixun.apps.wxapi.WechatAuthLauncher.launchAuth(activity,callback);
    }
}
