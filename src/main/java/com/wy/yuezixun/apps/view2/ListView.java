package com.wy.yuezixun.apps.view2;

import com.wy.yuezixun.apps.model.Article;
import com.wy.yuezixun.apps.model.IncomeInfo;

import java.util.List;

/**
 * A channel's article or video list. isRefresh is true for the first page and for a pull-down,
 * false for load-more; isFirst is true only for the first page.
 */
public interface ListView {
    void showLists(List<Article> lists, List<IncomeInfo.MenuEntry> menuLists, boolean isRefresh, boolean isFirst);

    void onError(String cause);

    /**
     * The page failed or came back with an error code.
     */
    void showStatus(String msg, boolean isRefresh, boolean isFirst);
}
