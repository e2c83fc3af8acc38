/*
 * Lists the user's withdrawal records page by page in a RecyclerView, starting at page 1 in
 * initViews. The presenter answers through onArticleList with a refresh flag and the records. The
 * adapter's load-more hook increments page and asks for the next page, and onError rolls page back
 * so a retry asks for the same page again. Tapping a record's state area shows its remark in a
 * dialog, which back press closes before the activity itself.
 */
package com.wy.yuezixun.apps.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.wy.yuezixun.apps.R;
import com.wy.yuezixun.apps.withdraw.WithdrawRecordAdapter;
import com.wy.yuezixun.apps.bean.wallet.MoneyRecord;
import com.wy.yuezixun.apps.contract.account.ArticleListContract;
import com.wy.yuezixun.apps.presenter.RecordPresenter;
import com.wy.yuezixun.apps.normal.base.BaseToolbarActivity;
import com.wy.yuezixun.apps.ui.dialogs.WithdrawReasonDialog;

import java.util.List;

import wy.prolib.adapter.base.BaseRecyclerAdapter;
import wy.prolib.adapter.base.listener.OnItemChildClickListener;

/**
 * 提现记录页面
 */
public class TiXianRecordActivity extends BaseToolbarActivity implements ArticleListContract.ArticleListView, BaseRecyclerAdapter.OnLoadMoreListener {
    private RecyclerView recordList;
    private TextView emptyView;
    private RecordPresenter presenter;
    private WithdrawRecordAdapter recordAdapter;
    /**
     * 1-based number of the last page requested. onLoadMore increments it before each request and
     * onError decrements it.
     */
    private int page;
    private WithdrawReasonDialog remarkDialog;


    @Override
    public void initViews() {
        presenter = new RecordPresenter(this);
        setToolbarIcon(R.drawable.icon_back_white, true, null);
        toolbar.titleText.setText("提现记录");
        recordList = findViewById(R.id.recycle);
        emptyView = findViewById(R.id.empty);

        recordList.setLayoutManager(new LinearLayoutManager(this));
        recordAdapter = new WithdrawRecordAdapter();
        recordList.setAdapter(recordAdapter);
        page = 1;
        // The first request uses refresh = true, so an empty result shows the empty view instead
        // of ending load-more.
        presenter.loadArticleList(true, page);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tixian_record;
    }

    @Override
    public void setListeners() {
        recordList.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseRecyclerAdapter adapter, View view, int position) {
                // Only taps on the state area react, and only for records with a non-empty remark.
                // Any previous remark dialog is dismissed before the new one replaces it, so at
                // most one is open.
                if (view.getId() == R.id.record_state_ll) {
                    MoneyRecord record = (MoneyRecord) recordAdapter.getItem(position);
                    if (record != null && !TextUtils.isEmpty(record.remark)) {
                        if (remarkDialog != null) {
                            remarkDialog.dismiss();
                        }
                        remarkDialog = new WithdrawReasonDialog(TiXianRecordActivity.this, record.remark);
                        remarkDialog.show();
                    }
                }
            }
        });
    }

    @Override
    public void onArticleList(boolean refresh, List<MoneyRecord> records) {
        // Set on every result, so load-more is not wired until the first page has arrived.
        recordAdapter.setOnLoadMoreListener(this, recordList);
        if (refresh) {
            if (records.size() > 0) {
                // Refresh results are appended to whatever the adapter already holds rather than
                // replacing it.
                recordAdapter.addData(records);
                recordAdapter.loadMoreComplete();
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            // For later pages, an empty page means there is nothing more, so load-more is ended
            // rather than showing the empty view.
            if (records.size() > 0) {
                recordAdapter.addData(records);
                recordAdapter.loadMoreComplete();
                emptyView.setVisibility(View.GONE);
            } else {
                recordAdapter.loadMoreEnd();
            }
        }
    }

    @Override
    public void onError(String err) {
        // Undoes the increment made in onLoadMore. For example, if loading page 3 fails, page
        // returns to 2 and the next load-more asks for 3 again.
        page--;
        recordAdapter.loadMoreFail();
    }

    @Override
    public void onLoadMore() {
        // Waits 300 ms before the request. page is incremented inside the runnable, so it changes
        // only when the request is actually made.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                page++;
                presenter.loadArticleList(false, page);
            }
        }, 300);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open remark dialog first and finishes the activity only when none is
        // showing.
        if (remarkDialog != null && remarkDialog.isShowing()) {
            remarkDialog.dismiss();
        } else {
            finish();
        }
    }
}
