/*
 * Shows the wallet totals and a paged list of bill records from the income endpoint. initData
 * loads page 1, and the adapter's load-more callback asks for the page after the last one that
 * succeeded. Every good reply also refreshes the four wallet figures. The field page is the only
 * paging state.
 */
package com.wy.yuezixun.apps.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import com.wy.yuezixun.apps.R;
import com.wy.yuezixun.apps.adapter.IncomeDetailAdapter;
import com.wy.yuezixun.apps.api.ApiUrls;
import com.wy.yuezixun.apps.api.CommonObjResp;
import com.wy.yuezixun.apps.api.request.ListPageReq;
import com.wy.yuezixun.apps.model.WalletInfo;
import com.wy.yuezixun.apps.normal.BaseApp;
import com.wy.yuezixun.apps.normal.base.BaseToolbarActivity;
import com.wy.yuezixun.apps.settings.PrefKeys;
import com.wy.yuezixun.apps.settings.UserPrefs;
import com.wy.yuezixun.apps.utils.PrefsUtils;
import com.wy.yuezixun.apps.utils.ViewUtils;

import app.callback.ResultCallback;
import http.HttpHelper;
import wy.prolib.adapter.base.BaseQuickAdapter;

/**
 * 收益明细: the wallet figures and the bill records, one page at a time. The wallet's erweima is
 * kept as the "qrcode" preference, which the QR screen, the web bridge and the menu read.
 */
public class IncomeDetailsActivity extends BaseToolbarActivity implements BaseQuickAdapter.RequestLoadMoreListener {
    private TextView remainText;
    private TextView totalText;
    private TextView todayText;
    private TextView shareText;
    private RecyclerView recordList;
    private IncomeDetailAdapter adapter;
    /**
     * Number of the last page loaded successfully; it is 0 until page 1 arrives.
     */
    private int page;

    @Override
    public int getLayoutId() {
        return R.layout.activity_income_details;
    }

    @Override
    public void initView() {
        setToolbarIcon(R.drawable.icon_back_white, true, null);
        toolbar.titleView.setText("收益明细");
        remainText = (TextView) findViewById(R.id.income_remain);
        totalText = (TextView) findViewById(R.id.income_total);
        todayText = (TextView) findViewById(R.id.income_today);
        shareText = (TextView) findViewById(R.id.income_share);
        recordList = (RecyclerView) findViewById(R.id.recycle);
        recordList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new IncomeDetailAdapter();
        recordList.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this, recordList);
    }

    @Override
    public void initData() {
        loadPage(1);
    }

    @Override
    public void onLoadMoreRequested() {
        // After page 3 has loaded, this asks for page 4. If page 4 fails, page stays at 3 and the
        // next request is for page 4 again.
        loadPage(page + 1);
    }

    private void loadPage(final int pageNo) {
        HttpHelper.post(ApiUrls.INCOME_LIST_URL, new ResultCallback<CommonObjResp<WalletInfo>>() {
            @Override
            public void onResult(CommonObjResp<WalletInfo> resp) {
                // Bad replies and exceptions both end in loadMoreFail, and this includes the first
                // page.
                if (!"200".equals(resp.err_code) || resp.data == null) {
                    adapter.loadMoreFail();
                    return;
                }
                // Set only here, after a good reply, so page always names a page whose records
                // were already handled.
                page = pageNo;
                showWallet(resp.data.userInfo);
                // An empty list ends paging. Otherwise the records are appended after the earlier
                // pages and never replace them.
                if (resp.data.getList().isEmpty()) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.addData(resp.data.getList());
                    adapter.loadMoreComplete();
                }
            }

            @Override
            public void onError(Exception e) {
                adapter.loadMoreFail();
            }
        }, new ListPageReq(UserPrefs.getInstance().getUid(), pageNo), BaseApp.getInstance(), null);
    }

    private void showWallet(WalletInfo.UserWallet wallet) {
        // A reply without userInfo leaves the figures already shown.
        if (wallet == null) return;
        ViewUtils.setMoneyText(remainText, wallet.remain_money);
        ViewUtils.setMoneyText(totalText, wallet.total_money);
        ViewUtils.setMoneyText(todayText, wallet.todayIncome);
        ViewUtils.setMoneyText(shareText, wallet.shareMoney);
        // An empty erweima never overwrites a stored code.
        if (!TextUtils.isEmpty(wallet.erweima)) {
            PrefsUtils.getInstance(BaseApp.getInstance()).putString(PrefKeys.QRCODE_KEY, wallet.erweima);
        }
    }
}
