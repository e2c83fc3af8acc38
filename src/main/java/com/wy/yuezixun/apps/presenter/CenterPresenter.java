package com.wy.yuezixun.apps.presenter;

import com.wy.yuezixun.apps.api.ApiUrls;
import com.wy.yuezixun.apps.api.CommonObjResp;
import com.wy.yuezixun.apps.api.request.UserInfoReq;
import com.wy.yuezixun.apps.model.IncomeInfo;
import com.wy.yuezixun.apps.normal.BaseApp;
import com.wy.yuezixun.apps.settings.UserPrefs;
import com.wy.yuezixun.apps.view.SwitchView;
import com.wy.yuezixun.apps.view2.CenterView;

import app.callback.ResultCallback;
import http.HttpHelper;

/**
 * Loads the Mine tab (income, balance, menu and ads) from the center endpoint.
 */
public class CenterPresenter implements SwitchView {
    private CenterView view;

    public CenterPresenter(CenterView view) {
        this.view = view;
    }

    /**
     * isOn is the refresh flag handed back to showCenter. fromUser is not sent: the channel goes
     * with every request in BaseReq2.
     */
    @Override
    public void setSwitchState(final boolean isOn, boolean fromUser) {
        HttpHelper.post(ApiUrls.CENTER_URL, new ResultCallback<CommonObjResp<IncomeInfo>>() {
            @Override
            public void onResult(CommonObjResp<IncomeInfo> resp) {
                if ("200".equals(resp.err_code) && resp.data != null) {
                    view.showCenter(resp.data, isOn);
                } else {
                    view.onError(resp.return_msg);
                }
            }

            @Override
            public void onError(Exception e) {
                view.showError();
            }
        }, new UserInfoReq(UserPrefs.getInstance().getUid()), BaseApp.getInstance(), null);
    }
}
