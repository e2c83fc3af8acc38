/*
 * Posts the stored uid and a page number to the withdrawal-record endpoint. It passes the records,
 * with the caller's refresh flag, to an ArticleListView.
 */
package com.wy.yuezixun.apps.presenter;

import com.wy.yuezixun.apps.api.ApiUrls;
import com.wy.yuezixun.apps.api.CommonObjResp;
import com.wy.yuezixun.apps.api.request.ListPageReq;
import com.wy.yuezixun.apps.bean.wallet.MoneyRecord;
import com.wy.yuezixun.apps.contract.account.ArticleListContract;
import com.wy.yuezixun.apps.normal.BaseApp;
import com.wy.yuezixun.apps.settings.UserPrefs;

import java.util.ArrayList;
import java.util.List;

import app.callback.ResultCallback;
import http.HttpHelper;

/**
 * 提现记录, one page at a time.
 */
public class RecordPresenter {
    private final ArticleListContract.ArticleListView view;

    public RecordPresenter(ArticleListContract.ArticleListView view) {
        this.view = view;
    }

    /**
     * A page without records arrives as an empty list.
     */
    public void loadArticleList(final boolean refresh, int page) {
        HttpHelper.post(ApiUrls.APPLY_LIST_URL, new ResultCallback<CommonObjResp<List<MoneyRecord>>>() {
            @Override
            public void onResult(CommonObjResp<List<MoneyRecord>> resp) {
                // Unlike the other loaders here, a 200 reply without data still counts as success.
                if ("200".equals(resp.err_code)) {
                    // Null data becomes a new empty list. For example, a page past the last gives
                    // onArticleList(refresh, []).
                    view.onArticleList(refresh, resp.data != null ? resp.data : new ArrayList<MoneyRecord>());
                } else {
                    // A non-200 code shows the server's return_msg.
                    view.onError(resp.return_msg);
                }
            }

            @Override
            public void onError(Exception e) {
                // Transport failures share onError, with the exception message.
                view.onError(e.getMessage());
            }
        }, new ListPageReq(UserPrefs.getInstance().getUid(), page), BaseApp.getInstance(), null);
    }
}
