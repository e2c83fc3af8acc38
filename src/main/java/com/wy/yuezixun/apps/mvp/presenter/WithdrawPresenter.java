/*
 * Backs the withdrawal screen with two posts through HttpHelper, each sent with the stored uid and
 * answered through a ResultCallback. loadWithdrawInfo delivers RechargeData or an error. tixian
 * sends the amount and type, and it answers only through onWithdrawResult, never onError.
 */
package com.wy.yuezixun.apps.mvp.presenter;

import android.text.TextUtils;

import com.wy.yuezixun.apps.api.ApiUrls;
import com.wy.yuezixun.apps.api.CommonObjResp;
import com.wy.yuezixun.apps.api.request.UserReq;
import com.wy.yuezixun.apps.api.request.WithdrawReq;
import com.wy.yuezixun.apps.bean.wallet.RechargeData;
import com.wy.yuezixun.apps.contract.account.WithdrawContract;
import com.wy.yuezixun.apps.model.WithdrawResult;
import com.wy.yuezixun.apps.normal.BaseApp;
import com.wy.yuezixun.apps.settings.UserPrefs;

import app.callback.ResultCallback;
import http.HttpHelper;

/**
 * 提现: loads the balance and amounts, and sends the withdrawal.
 */
public class WithdrawPresenter {
    private final WithdrawContract.WithdrawView view;

    public WithdrawPresenter(WithdrawContract.WithdrawView view) {
        this.view = view;
    }

    public void loadWithdrawInfo() {
        HttpHelper.post(ApiUrls.GO_APPLY_URL, new ResultCallback<CommonObjResp<RechargeData>>() {
            @Override
            public void onResult(CommonObjResp<RechargeData> resp) {
                // A 200 reply without data counts as a failure, so onWithdrawInfo never receives
                // null.
                if ("200".equals(resp.err_code) && resp.data != null) {
                    view.onWithdrawInfo(resp.data);
                } else {
                    view.onError(resp.return_msg);
                }
            }

            @Override
            public void onError(Exception e) {
                // Transport failures share onError with refused replies, but carry the exception
                // message.
                view.onError(e.getMessage());
            }
        }, new UserReq(UserPrefs.getInstance().getUid()), BaseApp.getInstance(), null);
    }

    /**
     * Every reply reaches onWithdrawResult, since the page keeps its button disabled until then.
     */
    public void tixian(String money, int type) {
        HttpHelper.post(ApiUrls.APPLY_URL, new ResultCallback<CommonObjResp<WithdrawResult>>() {
            @Override
            public void onResult(CommonObjResp<WithdrawResult> resp) {
                // Prefers the result's own msg and falls back to return_msg when data is missing
                // or msg is empty. For example, data.msg "" and return_msg "x" give "x".
                String msg = resp.data != null && !TextUtils.isEmpty(resp.data.msg) ? resp.data.msg : resp.return_msg;
                // Success depends only on err_code being "200"; data may be null here.
                view.onWithdrawResult("200".equals(resp.err_code), msg);
            }

            @Override
            public void onError(Exception e) {
                // A network failure reports false with the exception message, so the screen keeps
                // a single result path.
                view.onWithdrawResult(false, e.getMessage());
            }
        }, new WithdrawReq(UserPrefs.getInstance().getUid(), type, money), BaseApp.getInstance(), null);
    }
}
