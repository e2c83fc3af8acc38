package com.wy.yuezixun.apps.wxapi;

import android.app.Activity;
import android.content.Intent;

import com.wy.yuezixun.apps.R;
import com.wy.yuezixun.apps.normal.BaseApp;
import com.wy.yuezixun.apps.wxapi.sdk.impl.AuthImpl;
import com.wy.yuezixun.apps.wxapi.sdk.impl.ShareManager;
import com.wy.yuezixun.apps.wxapi.sdk.model.ShareBase;

/**
 * Starts a WeChat login: WXEntryActivity asks WeChat for a code, AuthImpl turns it into the
 * user's profile, and callback gets it (or the error or cancel).
 */
public class WechatAuthLauncher {

    public static void launchAuth(Activity activity, ShareBase.ShareCallback callback) {
        ShareManager.getInstance().setShareAsyncCallback(callback)
                .setShareImageContent(new AuthImpl(BaseApp.WX_APP_ID, BaseApp.WX_APP_SECRET));
        activity.startActivity(new Intent(activity, WXEntryActivity.class));
        activity.overridePendingTransition(R.anim.wechat_act_enter, R.anim.wechat_act_exit);
    }
}
