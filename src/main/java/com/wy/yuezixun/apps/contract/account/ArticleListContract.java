/*
 * Callback for the withdrawal record list. refresh is the flag the caller passed when it asked for
 * the page.
 */
package com.wy.yuezixun.apps.contract.account;

import com.wy.yuezixun.apps.bean.wallet.MoneyRecord;

import java.util.List;

/**
 * 提现记录列表
 */
public interface ArticleListContract {

    interface ArticleListView {
        void onArticleList(boolean refresh, List<MoneyRecord> obj);

        void onError(String err);
    }
}
