/*
 * Turns three search endpoints into calls on a WithdrawListView. Each call posts a request
 * carrying the stored uid through HttpHelper. A good reply goes to a show method, while server
 * errors and exceptions go to an error or message method. Nothing is kept between calls except the
 * view.
 */
package com.wy.yuezixun.apps.presenter;

import com.wy.yuezixun.apps.api.ApiUrls;
import com.wy.yuezixun.apps.api.CommonObjResp;
import com.wy.yuezixun.apps.api.request.HistoryNumReq;
import com.wy.yuezixun.apps.api.request.SearchReq;
import com.wy.yuezixun.apps.api.request.UserReq;
import com.wy.yuezixun.apps.model.Article;
import com.wy.yuezixun.apps.model.StatusResult;
import com.wy.yuezixun.apps.normal.BaseApp;
import com.wy.yuezixun.apps.settings.UserPrefs;
import com.wy.yuezixun.apps.view.ProgressView;
import com.wy.yuezixun.apps.view2.WithdrawListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.callback.ResultCallback;
import http.HttpHelper;

/**
 * Search: loadKeywords loads the hot keywords and the history, search one page of results (10 a
 * page, so a shorter page is the last), clearHistory clears the history.
 */
public class SearchPresenter implements ProgressView {

    /**
     * Used both as the number of history keywords asked for and as the page size sent with each
     * search, so changing it changes both.
     */
    private static final int PAGE_SIZE = 10;

    private WithdrawListView view;

    public SearchPresenter(WithdrawListView view) {
        this.view = view;
    }

    @Override
    public void loadKeywords() {
        HistoryNumReq req = new HistoryNumReq(UserPrefs.getInstance().getUid(), PAGE_SIZE);
        HttpHelper.post(ApiUrls.SEARCH_LIST_URL, new ResultCallback<CommonObjResp<Map<String, List<String>>>>() {
            @Override
            public void onResult(CommonObjResp<Map<String, List<String>>> resp) {
                // Success needs err_code "200" and a data map. A missing "hot" or "history" key
                // becomes an empty list through orEmpty, so the view never receives null for
                // either.
                if ("200".equals(resp.err_code) && resp.data != null) {
                    view.showNames(orEmpty(resp.data.get("hot")), orEmpty(resp.data.get("history")));
                } else {
                    view.onError(resp.return_msg);
                }
            }

            @Override
            public void onError(Exception e) {
                view.onError(e.getMessage());
            }
        }, req, BaseApp.getInstance(), null);
    }

    /**
     * Returns the list itself when present, otherwise a new empty list.
     */
    private static List<String> orEmpty(List<String> list) {
        return list == null ? new ArrayList<String>() : list;
    }

    @Override
    public void search(String keyword, int page, final boolean isFirst) {
        // page and PAGE_SIZE are sent as strings; for example, page 2 sends "2" and "10".
        SearchReq req = new SearchReq(UserPrefs.getInstance().getUid(), keyword, String.valueOf(page), String.valueOf(PAGE_SIZE));
        HttpHelper.post(ApiUrls.SEARCH_URL, new ResultCallback<CommonObjResp<List<Article>>>() {
            @Override
            public void onResult(CommonObjResp<List<Article>> resp) {
                // An empty result list is handled like a failure: the view gets the server's
                // return_msg through showMessage rather than an empty showRecords. isFirst tells
                // the view whether this was the first page.
                if ("200".equals(resp.err_code) && resp.data != null && !resp.data.isEmpty()) {
                    view.showRecords(resp.data, isFirst);
                } else {
                    view.showMessage(resp.return_msg, isFirst);
                }
            }

            @Override
            public void onError(Exception e) {
                view.showMessage(e.getMessage(), isFirst);
            }
        }, req, BaseApp.getInstance(), null);
    }

    @Override
    public void clearHistory() {
        HttpHelper.post(ApiUrls.DELETE_SEARCH_URL, new ResultCallback<CommonObjResp<StatusResult>>() {
            @Override
            public void onResult(CommonObjResp<StatusResult> resp) {
                // Only the status code is checked, and the StatusResult body is ignored; on
                // success the view is told to show an empty history.
                if ("200".equals(resp.err_code)) {
                    view.showEmpty();
                } else {
                    view.onError(resp.return_msg);
                }
            }

            @Override
            public void onError(Exception e) {
                view.onError(e.getMessage());
            }
        }, new UserReq(UserPrefs.getInstance().getUid()), BaseApp.getInstance(), null);
    }
}
