package com.wy.yuezixun.apps.presenter;

import android.text.TextUtils;

import com.wy.yuezixun.apps.api.ApiUrls;
import com.wy.yuezixun.apps.api.CommonObjResp;
import com.wy.yuezixun.apps.api.request.ListPageReq;
import com.wy.yuezixun.apps.api.request.UserInfoReq;
import com.wy.yuezixun.apps.model.IncomeInfo;
import com.wy.yuezixun.apps.model.WalletInfo;
import com.wy.yuezixun.apps.normal.BaseApp;
import com.wy.yuezixun.apps.settings.PrefKeys;
import com.wy.yuezixun.apps.settings.UserPrefs;
import com.wy.yuezixun.apps.utils.PrefsUtils;
import com.wy.yuezixun.apps.view.SwitchView;
import com.wy.yuezixun.apps.view2.CenterView;

import app.callback.ResultCallback;
import http.HttpHelper;

/**
 * Loads the Mine tab (income, balance, menu and ads) from the center endpoint, and keeps the
 * wallet's erweima as the "qrcode" preference that the QR screen, the menu and the web bridge read.
 */
public class CenterPresenter implements SwitchView {
    private CenterView view;

    public CenterPresenter(CenterView view) {
        this.view = view;
    }

    /**
     * isRefresh is the flag handed back to showCenter. fromUser is not sent: the channel goes
     * with every request in BaseReq2.
     */
    @Override
    public void loadCenter(final boolean isRefresh, boolean fromUser) {
        HttpHelper.post(ApiUrls.CENTER_URL, new ResultCallback<CommonObjResp<IncomeInfo>>() {
            @Override
            public void onResult(CommonObjResp<IncomeInfo> resp) {
                if ("200".equals(resp.err_code) && resp.data != null) {
                    view.showCenter(resp.data, isRefresh);
                } else {
                    view.onError(resp.return_msg);
                }
            }

            @Override
            public void onError(Exception e) {
                view.showError();
            }
        }, new UserInfoReq(UserPrefs.getInstance().getUid()), BaseApp.getInstance(), null);
        // The QR link is the user's own and log-out clears it: asked for only while none is kept.
        if (!TextUtils.isEmpty(PrefsUtils.getInstance(BaseApp.getInstance()).getString(PrefKeys.QRCODE_KEY, ""))) {
            return;
        }
        HttpHelper.post(ApiUrls.INCOME_LIST_URL, new ResultCallback<CommonObjResp<WalletInfo>>() {
            @Override
            public void onResult(CommonObjResp<WalletInfo> resp) {
                if (resp.data != null && resp.data.userInfo != null && !TextUtils.isEmpty(resp.data.userInfo.erweima)) {
                    PrefsUtils.getInstance(BaseApp.getInstance()).putString(PrefKeys.QRCODE_KEY, resp.data.userInfo.erweima);
                }
            }

            @Override
            public void onError(Exception e) {
            }
        }, new ListPageReq(UserPrefs.getInstance().getUid(), 1), BaseApp.getInstance(), null);
    }
}
