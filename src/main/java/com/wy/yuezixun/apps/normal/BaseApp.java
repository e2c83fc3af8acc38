package com.wy.yuezixun.apps.normal;

import android.app.Application;
import android.content.Context;

import com.bumptech.glide.Glide;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.wy.yuezixun.apps.normal.broadcast.BroadcastHelper;

/**
 * The application object. getInstance() and getContext() hand it out as the app-wide Context.
 */
public class BaseApp extends Application {
    /**
     * WeChat app id. A placeholder: the real id is issued by WeChat's open platform for a signed
     * build, so set it here for such a build.
     */
    public static final String WX_APP_ID = "wx_app_id_placeholder";
    /**
     * WeChat app secret for the login's token request, issued with WX_APP_ID. A placeholder too.
     */
    public static final String WX_APP_SECRET = "wx_app_secret_placeholder";

    private static BaseApp sInstance;
    private IWXAPI wxApi;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    public static BaseApp getInstance() {
        return sInstance;
    }

    public static Context getContext() {
        return sInstance;
    }

    /**
     * Created and registered with WX_APP_ID on first use.
     */
    public synchronized IWXAPI getWxApi() {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, false);
            wxApi.registerApp(WX_APP_ID);
        }
        return wxApi;
    }

    /**
     * Frees the images Glide holds in memory.
     */
    public void clearCache() {
        Glide.get(this).clearMemory();
    }

    /**
     * Screens that wait on a share close their waiting dialogs on this broadcast.
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        BroadcastHelper.sendAction(this, "act_on_trimmemeory");
    }
}
