/*
 * Posts the stored uid to the sign-data endpoint. The whole ShareInfoResponse goes to the SignView
 * when it has data; otherwise the view gets "no sign data". Request exceptions go to onError with
 * their message.
 */
package com.wy.yuezixun.apps.presenter;

import com.wy.yuezixun.apps.api.ApiUrls;
import com.wy.yuezixun.apps.api.request.UserReq;
import com.wy.yuezixun.apps.contract.SignContract;
import com.wy.yuezixun.apps.model.ShareInfoResponse;
import com.wy.yuezixun.apps.normal.BaseApp;
import com.wy.yuezixun.apps.settings.UserPrefs;

import app.callback.ResultCallback;
import http.HttpHelper;

/**
 * 签到数据: the whole reply is handed on, as the page caches it as it came.
 */
public class SignDataPresenter {
    private final SignContract.SignView view;

    public SignDataPresenter(SignContract.SignView view) {
        this.view = view;
    }

    public void loadSignData() {
        HttpHelper.post(ApiUrls.SIGN_DATA_URL, new ResultCallback<ShareInfoResponse>() {
            @Override
            public void onResult(ShareInfoResponse resp) {
                // No err_code is checked here, unlike the other presenters: any reply with a data
                // part counts as success.
                if (resp != null && resp.data != null) {
                    view.onSignData(resp);
                } else {
                    view.onError("no sign data");
                }
            }

            @Override
            public void onError(Exception e) {
                view.onError(e.getMessage());
            }
        }, new UserReq(UserPrefs.getInstance().getUid()), BaseApp.getInstance(), null);
    }
}
