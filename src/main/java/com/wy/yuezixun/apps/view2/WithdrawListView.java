package com.wy.yuezixun.apps.view2;

import com.wy.yuezixun.apps.model.Article;

import java.util.List;

/**
 * The search screen, as SearchPresenter reports to it. isPullLoad is true for the first page of
 * a search, false for load-more.
 */
public interface WithdrawListView {
    /**
     * Hot keywords and the user's search history; neither is null.
     */
    void showNames(List<String> hot, List<String> history);

    void showRecords(List<Article> list, boolean isPullLoad);

    /**
     * The page was empty, came back with an error code or failed.
     */
    void showMessage(String msg, boolean isPullLoad);

    /**
     * The history was cleared.
     */
    void showEmpty();

    void onError(String msg);

    void showTitle(String title);

    void back();
}
