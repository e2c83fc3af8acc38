/*
 * Posts a page request with the stored uid, the channel id and the page number; the two public
 * loaders differ only in the endpoint. The reply reaches the ListView with the caller's isRefresh
 * and isFirst flags unchanged, both on success and on failure.
 */
package com.wy.yuezixun.apps.presenter;

import com.wy.yuezixun.apps.api.ApiUrls;
import com.wy.yuezixun.apps.api.CommonObjResp;
import com.wy.yuezixun.apps.api.request.ArticleListReq;
import com.wy.yuezixun.apps.model.ArticleListResult;
import com.wy.yuezixun.apps.normal.BaseApp;
import com.wy.yuezixun.apps.settings.UserPrefs;
import com.wy.yuezixun.apps.view.ApkInfoView;
import com.wy.yuezixun.apps.view2.ListView;

import app.callback.ResultCallback;
import http.HttpHelper;

/**
 * Loads one page of a channel: loadArticles the articles, loadVideos the videos. A page comes back
 * through showLists; a failure or an error code through showStatus(msg, ...).
 */
public class ArticlePresenter implements ApkInfoView {

    private ListView view;

    public ArticlePresenter(ListView view) {
        this.view = view;
    }

    @Override
    public void loadArticles(int page, String typeId, boolean isRefresh, boolean isFirst) {
        load(ApiUrls.NEW_ART_URL, page, typeId, isRefresh, isFirst);
    }

    @Override
    public void loadVideos(int page, String typeId, boolean isRefresh, boolean isFirst) {
        load(ApiUrls.VIDEO_URL, page, typeId, isRefresh, isFirst);
    }

    private void load(String url, int page, String typeId, final boolean isRefresh, final boolean isFirst) {
        // The page number is sent as a string, so page 2 goes out as "2".
        ArticleListReq req = new ArticleListReq(UserPrefs.getInstance().getUid(), typeId, String.valueOf(page));
        HttpHelper.post(url, new ResultCallback<CommonObjResp<ArticleListResult>>() {
            @Override
            public void onResult(CommonObjResp<ArticleListResult> resp) {
                // Success needs err_code "200" and data. A 200 reply without data is shown as a
                // status with return_msg.
                if ("200".equals(resp.err_code) && resp.data != null) {
                    // getList and getMenu replace null lists with empty ones, so showLists never
                    // receives null lists.
                    view.showLists(resp.data.getList(), resp.data.getMenu(), isRefresh, isFirst);
                } else {
                    view.showStatus(resp.return_msg, isRefresh, isFirst);
                }
            }

            @Override
            public void onError(Exception e) {
                // A transport failure takes the same showStatus path, with the exception message.
                view.showStatus(e.getMessage(), isRefresh, isFirst);
            }
        }, req, BaseApp.getInstance(), null);
    }
}
