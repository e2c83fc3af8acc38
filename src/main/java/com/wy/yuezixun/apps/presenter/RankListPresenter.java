/*
 * Posts the stored uid and a type to the rank endpoint and hands the result, or an error message,
 * to a RankView.
 */
package com.wy.yuezixun.apps.presenter;

import com.wy.yuezixun.apps.api.ApiUrls;
import com.wy.yuezixun.apps.api.CommonObjResp;
import com.wy.yuezixun.apps.api.request.UidTypeReq;
import com.wy.yuezixun.apps.contract.RankContract;
import com.wy.yuezixun.apps.model.ApprenticeInfo;
import com.wy.yuezixun.apps.normal.BaseApp;
import com.wy.yuezixun.apps.settings.UserPrefs;

import app.callback.ResultCallback;
import http.HttpHelper;

/**
 * 排行榜 of one type: "week" or "all".
 */
public class RankListPresenter {
    private final RankContract.RankView view;

    public RankListPresenter(RankContract.RankView view) {
        this.view = view;
    }

    /**
     * type is sent exactly as given.
     */
    public void loadRanking(String type) {
        HttpHelper.post(ApiUrls.RANK_URL, new ResultCallback<CommonObjResp<ApprenticeInfo>>() {
            @Override
            public void onResult(CommonObjResp<ApprenticeInfo> resp) {
                // A 200 reply without data goes to onError with return_msg, so ranking never
                // receives null.
                if ("200".equals(resp.err_code) && resp.data != null) {
                    view.ranking(resp.data);
                } else {
                    view.onError(resp.return_msg);
                }
            }

            @Override
            public void onError(Exception e) {
                // Transport failures reach the same onError, with the exception message.
                view.onError(e.getMessage());
            }
        }, new UidTypeReq(UserPrefs.getInstance().getUid(), type), BaseApp.getInstance(), null);
    }
}
