/*
 * Sends one login request carrying the WeChat code and tokens, and routes the reply by outcome. On
 * success the user is stored and hideLoading is called. A refused reply calls showLoading when the
 * code was empty and showError with return_msg otherwise. Transport failures always call
 * showError.
 */
package com.wy.yuezixun.apps.presenter;

import android.text.TextUtils;

import com.wy.yuezixun.apps.api.ApiUrls;
import com.wy.yuezixun.apps.api.CommonObjResp;
import com.wy.yuezixun.apps.api.request.LoginReq;
import com.wy.yuezixun.apps.model.LoginInfo;
import com.wy.yuezixun.apps.normal.BaseApp;
import com.wy.yuezixun.apps.settings.UserPrefs;
import com.wy.yuezixun.apps.view.ShareResultView;
import com.wy.yuezixun.apps.view2.LoadingView;

import app.callback.ResultCallback;
import http.HttpHelper;

/**
 * Logs in with a WeChat code, or with the saved tokens when the code is empty, and stores the
 * user. A refused token login asks the view for a fresh WeChat authorisation.
 */
public class LoginPresenter implements ShareResultView {

    private LoadingView view;

    public LoginPresenter(LoadingView view) {
        this.view = view;
    }

    @Override
    public void login(final String code, String openid, String accessToken, String refreshToken, String unionid) {
        HttpHelper.post(ApiUrls.LOGIN_URL, new ResultCallback<CommonObjResp<LoginInfo>>() {
            @Override
            public void onResult(CommonObjResp<LoginInfo> resp) {
                if ("200".equals(resp.err_code) && resp.data != null) {
                    LoginInfo info = resp.data;
                    // Every field of the reply is written to UserPrefs in one chained call, with
                    // setLogin(true) last. sex and expires_in are stored as text, so 1 becomes
                    // "1".
                    UserPrefs.getInstance().setUid(info.uid).setOpenid(info.openid).setUnionid(info.unionid)
                            .setAccessToken(info.access_token).setRefreshToken(info.refresh_token)
                            .setNickname(info.nickname).setHeadImgUrl(info.headimgurl)
                            .setSex("" + info.sex).setExpiresIn("" + info.expires_in)
                            .setInviteCode(info.invite_code).setRegShowMoney(info.new_user_show_money)
                            .setLogin(true);
                    // hideLoading is the view's success signal.
                    view.hideLoading();
                } else if (TextUtils.isEmpty(code)) {
                    // TextUtils.isEmpty treats a null code and "" alike, so both take this branch
                    // when refused.
                    view.showLoading();
                } else {
                    // A refused code login shows the server's message.
                    view.showError(resp.return_msg);
                }
            }

            @Override
            public void onError(Exception e) {
                // A transport failure shows the error even for a token login, unlike a refused
                // reply.
                view.showError(e.getMessage());
            }
        }, new LoginReq(code, openid, accessToken, refreshToken, unionid), BaseApp.getInstance(), null);
    }
}
