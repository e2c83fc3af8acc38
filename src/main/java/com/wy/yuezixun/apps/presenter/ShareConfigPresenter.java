/*
 * Posts the uid, the installed version and the package name to the all-app endpoint. On a "200"
 * reply with data, it stores the reply's shareAppInfo as JSON under the WeChat share key, then
 * hands the whole reply to the DataView. Any failure reaches the view's onError and leaves the
 * stored config as it was.
 */
package com.wy.yuezixun.apps.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.utils.WechatSp;
import com.wy.yuezixun.apps.api.ApiUrls;
import com.wy.yuezixun.apps.api.CommonObjResp;
import com.wy.yuezixun.apps.api.request.AppVersionReq;
import com.wy.yuezixun.apps.bean.config.AppUpdateInfo;
import com.wy.yuezixun.apps.normal.BaseApp;
import com.wy.yuezixun.apps.settings.PrefKeys;
import com.wy.yuezixun.apps.settings.UserPrefs;
import com.wy.yuezixun.apps.utils.ChannelUtils;
import com.wy.yuezixun.apps.view.ActionView;
import com.wy.yuezixun.apps.view2.DataView;

import app.callback.ResultCallback;
import http.HttpHelper;

/**
 * Loads the app config (/allApp) for the installed version. Its share ids are kept as the
 * "wechat_share_config" that the WeChat share reads.
 */
public class ShareConfigPresenter implements ActionView {

    private DataView view;

    public ShareConfigPresenter(DataView view) {
        this.view = view;
    }

    @Override
    public void onRefresh() {
        // Kept final so the callback can use the same context to write the share preference.
        final Context context = BaseApp.getInstance();
        AppVersionReq req = new AppVersionReq(UserPrefs.getInstance().getUid(), ChannelUtils.getAppVersion(context));
        req.setPkgName(context.getPackageName());
        HttpHelper.post(ApiUrls.ALL_APP_URL, new ResultCallback<CommonObjResp<AppUpdateInfo>>() {
            @Override
            public void onResult(CommonObjResp<AppUpdateInfo> resp) {
                if ("200".equals(resp.err_code) && resp.data != null) {
                    // Written before showData, so anything the view does next already sees the new
                    // share config. If shareAppInfo is null, Gson writes the text "null".
                    WechatSp.with(context).putString(PrefKeys.WECHAT_SHARE_CONFIG_KEY, new Gson().toJson(resp.data.shareAppInfo));
                    view.showData(resp.data);
                } else {
                    view.onError(resp.return_msg);
                }
            }

            @Override
            public void onError(Exception e) {
                view.onError(e.getMessage());
            }
        }, req, context, null);
    }
}
