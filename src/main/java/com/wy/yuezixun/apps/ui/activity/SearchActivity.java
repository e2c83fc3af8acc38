/*
 * Runs a keyword search screen: it shows hot keywords and search history from the presenter,
 * fetches results page by page, and lists them in a RecyclerView. A query starts from the IME
 * action, the search/cancel text button, or a tap on a hot or history keyword. performSearch
 * empties the list, resets page to 1 and calls presenter.search, and results arrive in
 * showRecords, which turns each Article into a list item by its artClassify. The search/cancel
 * label doubles as state: "取消" while results are shown and "搜索" otherwise, and back and onClick
 * read it to choose between clearing the results and leaving or searching. History entries are
 * deleted one at a time by an HTTP post, or all at once through presenter.clearHistory.
 */
package com.wy.yuezixun.apps.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.callback.ResultCallback;
import http.HttpHelper;

import com.wy.yuezixun.apps.R;
import com.wy.yuezixun.apps.video.item.ArticleItem;
import com.wy.yuezixun.apps.video.item.ArticleCardItem;
import com.wy.yuezixun.apps.adapter.HotSearchAdapter;
import com.wy.yuezixun.apps.adapter.ArticleListAdapter;
import com.wy.yuezixun.apps.adapter.HistoryAdapter;
import com.wy.yuezixun.apps.callback.OnSelectListener;
import com.wy.yuezixun.apps.callback.OnItemLongClickListener;
import com.wy.yuezixun.apps.view.ProgressView;
import com.wy.yuezixun.apps.presenter.SearchPresenter;
import com.wy.yuezixun.apps.view2.WithdrawListView;
import com.wy.yuezixun.apps.normal.BaseApp;
import com.wy.yuezixun.apps.normal.base.BaseActivity;
import com.wy.yuezixun.apps.normal.base.BaseDialog;
import com.wy.yuezixun.apps.ui.dialogs.MessageDialog;
import com.wy.yuezixun.apps.utils.Logger;
import com.wy.yuezixun.apps.utils.ToastUtils;
import com.wy.yuezixun.apps.widget.ClearEditText;
import com.wy.yuezixun.apps.model.Article;
import com.wy.yuezixun.apps.model.KeywordQuery;
import com.wy.yuezixun.apps.model.StatusResult;
import com.wy.yuezixun.apps.api.CommonObjResp;
import com.wy.yuezixun.apps.settings.ShareConstants;
import com.wy.yuezixun.apps.settings.UserPrefs;
import com.wy.yuezixun.apps.ui.ActivityRouter;

import java.util.ArrayList;
import java.util.List;

import wy.prolib.recycler.adapter.BaseRecyclerAdapter;
import wy.prolib.recycler.adapter.listener.ItemClickListener;
import wy.prolib.statusbar.StatusBarCompat;
import wy.prolib.widget.IGridView;

/**
 * WithdrawListView supplies the callbacks the presenter reports to. OnLoadMoreListener supplies
 * loadNextPage for paging.
 */
public class SearchActivity extends BaseActivity
        implements WithdrawListView, BaseRecyclerAdapter.OnLoadMoreListener {
    /**
     * Handed to the ArticleListAdapter constructor. The code clears it and then notifies the
     * adapter whenever the result list must be emptied.
     */
    private List<ShareConstants> data;
    private ArticleListAdapter resultAdapter;
    private RecyclerView resultRecyclerView;
    private ClearEditText searchEditText;
    private ImageView backIcon;
    private TextView searchContentText;
    private TextView clearHistoryText;
    private HotSearchAdapter hotAdapter;
    private HistoryAdapter historyAdapter;
    private IGridView hotGridView;
    private IGridView historyGridView;
    private LinearLayout hotLayout;
    private RelativeLayout resultLayout;
    private ImageView hotEmptyIcon;
    /**
     * Declared as ProgressView but created as a SearchPresenter in initView. It loads keywords,
     * runs searches and clears history.
     */
    private ProgressView presenter;
    /**
     * 1-based page of the current query. performSearch resets it, loadNextPage increments it, and
     * showMessage steps it back.
     */
    private int page = 1;
    private boolean isLoading = false;

    @Override
    public void initView() {
        presenter = new SearchPresenter(this);
        searchEditText = findViewById(R.id.searchet);
        hotGridView = findViewById(R.id.search_hotlist);
        historyGridView = findViewById(R.id.histry_list);
        resultLayout = findViewById(R.id.list_rl);
        searchContentText = findViewById(R.id.search_content);
        clearHistoryText = findViewById(R.id.clear_histry);
        backIcon = findViewById(R.id.search_back);
        hotEmptyIcon = findViewById(R.id.hot_empty);
        resultRecyclerView = findViewById(R.id.recycle_list);
        resultRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Both views route to this activity's onClick override, which switches on the view id.
        searchContentText.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        resultAdapter = new ArticleListAdapter(data = new ArrayList<>());
        resultRecyclerView.setAdapter(resultAdapter);
        hotLayout = findViewById(R.id.hot_ll);
        resultAdapter.attachTo(this, resultRecyclerView);

        // statusBar comes from the base class and is only set up when present.
        if (statusBar != null) {
            statusBar.setTopPadding(StatusBarCompat.isSupported());
            statusBar.with(R.id.toolbar).init();
        }


    }

    @Override
    public void initData() {
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both the search and the send IME actions start a search. Returning true consumes
                // the action, and any other action falls through to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_SEND) {
                    performSearch();
                    return true;
                }
                return false;
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only an emptied field reacts, for example after the clear control wipes it. The
                // label resets and the results are hidden and emptied. Typing non-empty text
                // changes nothing until a search is submitted.
                if (TextUtils.isEmpty(s)) {
                    searchContentText.setText("搜索");
                    if (data != null) {
                        data.clear();
                        resultLayout.setVisibility(View.GONE);
                        resultAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        resultRecyclerView.addOnItemTouchListener(new ItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
                if (resultAdapter != null) {
                    ShareConstants item = (ShareConstants) resultAdapter.getItem(position);
                    if (item == null) return;

                    // The casts rely on types 0 to 2 being ArticleItem and type 4 being
                    // ArticleCardItem. Any other type leaves the switch without opening anything.
                    switch (item.getItemType()) {

                        case 0:
                        case 1:
                        case 2: {
                            Article article = ((ArticleItem) item).getArticle();
                            ActivityRouter.openWebDetail(SearchActivity.this, article);
                            break;

                        }
                        case 4: {
                            Article article = ((ArticleCardItem) item).getArticle();
                            ActivityRouter.openWebVideoDetail(SearchActivity.this, article);

                        }
                        break;
                    }
                }
            }
        });
        // Requests the hot and history keywords when the screen opens. They come back through
        // showNames.
        presenter.loadKeywords();

    }

    //开始搜索
    private void performSearch() {
        // Trimmed, so a query of only spaces counts as empty and stops with a toast.
        String search = searchEditText.getText().toString().trim();
        if (TextUtils.isEmpty(search)) {
            ToastUtils.show("搜索内容不可为空");
            return;
        }
        hideKeyboard();
        // Old results are removed before page 1 is requested, so the new results are not appended
        // after the previous query's items.
        if (data != null) {
            data.clear();
            resultLayout.setVisibility(View.GONE);
            resultAdapter.notifyDataSetChanged();
        }
        page = 1;
        presenter.search(search, page, true);

    }

    @Override
    public void showNames(final List<String> hotList, final List<String> historyList) {
        // hotList is dereferenced, so the presenter must pass a non-null list. An empty list hides
        // the whole hot section and shows the empty icon.
        if (hotList.size() > 0) {
            hotEmptyIcon.setVisibility(View.GONE);
            // A new adapter is built on each call because showNames runs again after searches and
            // empty results.
            hotGridView.setAdapter(hotAdapter = new HotSearchAdapter(hotList));
            hotGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The keyword is put into the field first because performSearch reads the
                    // query back from searchEditText.
                    searchEditText.setText(hotList.get(position));
                    performSearch();
                }
            });
        } else {
            Logger.error("热词数据为空");
            hotEmptyIcon.setVisibility(View.VISIBLE);
            hotLayout.setVisibility(View.GONE);
        }

        if (historyList.size() > 0) {
            // The position from onSelected is passed to historyAdapter.remove as the entry to
            // drop.
            historyGridView.setAdapter(historyAdapter = new HistoryAdapter(historyList, new OnSelectListener() {
                @Override
                public void onSelected(final String keyword, final int position) {
                    MessageDialog dialog = new MessageDialog(SearchActivity.this, "温馨提示", "确定要删除该搜索历史吗？", new OnItemLongClickListener() {
                        @Override
                        public void onDialogResult(BaseDialog dialog, int on) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            // The request carries the current uid and the keyword the user picked.
                            final KeywordQuery keywordQuery = new KeywordQuery(UserPrefs.getInstance().getUid(), keyword);
                            // The local entry is removed only after the server confirms the
                            // deletion. An error or a failed response leaves the grid unchanged.
                            HttpHelper.post("http://api.example/deleteSearchSingle", new ResultCallback<CommonObjResp<StatusResult>>() {
                                @Override
                                public void onResult(CommonObjResp<StatusResult> resp) {
                                    handleDeleteResult(resp);
                                }


                                public void handleDeleteResult(CommonObjResp<StatusResult> resp) {
                                    // Success needs err_code equal to "200" and data.success set
                                    // to true.
                                    if (resp != null && resp.err_code.equals("200") &&
                                            resp.data != null && resp.data.success) {
                                        if (historyAdapter != null) {
                                            // position is the one captured when the entry was
                                            // selected, and it is handed to the adapter as the
                                            // entry to drop.
                                            historyAdapter.remove(position);
                                            // When the last entry is gone, the clear-all button
                                            // turns into a disabled placeholder label.
                                            if (historyAdapter.getCount() == 0) {
                                                clearHistoryText.setText("暂无历史消息");
                                                clearHistoryText.setClickable(false);
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onError(Exception e) {
                                }
                            }, keywordQuery, BaseApp.getInstance(), null);
                        }
                    });
                    dialog.show();
                }
            }));
            // A list with entries re-enables the clear-all button, in case an earlier empty list
            // had disabled it.
            clearHistoryText.setText("清空搜索记录");
            clearHistoryText.setClickable(true);
            clearHistoryText.setOnClickListener(this);
            historyGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    searchEditText.setText(historyList.get(position));
                    performSearch();
                }
            });
        } else {
            // An empty adapter with no listener replaces entries from an earlier call, so the grid
            // shows none.
            historyGridView.setAdapter(new HistoryAdapter(new ArrayList<String>(), null));
            clearHistoryText.setText("暂无历史记录");
            clearHistoryText.setClickable(false);
        }
    }

    @Override
    public void showRecords(List<Article> articleList, boolean isPullLoad) {
        // Switching the label to "取消" marks that results are showing. back and onClick check for
        // this value.
        searchContentText.setText("取消");
        resultLayout.setVisibility(View.VISIBLE);
        resultRecyclerView.setVisibility(View.VISIBLE);
        // On this branch the keywords are reloaded, and a batch under 10 marks the end of the
        // list. For example, 7 articles stop further paging, while 10 keep load-more active.
        if (isPullLoad) {
            presenter.loadKeywords();
            if (articleList.size() < 10) {
                resultAdapter.loadEnd();
            }
            addResultItems(articleList);
        } else {
            // On the other branch the load-more state is reset before the batch is appended. This
            // branch has no size check.
            resultAdapter.loadComplete();
            addResultItems(articleList);
        }

    }

    private void addResultItems(List<Article> articleList) {

        for (Article article : articleList) {
            // artClassify "0" becomes an ArticleItem and "1" becomes an ArticleCardItem. Articles
            // with any other value are not added.
            if (article.artClassify.equals("0")) {
                resultAdapter.addItem(new ArticleItem(article));
            }
            if (article.artClassify.equals("1")) {
                resultAdapter.addItem(new ArticleCardItem(article));
            }
        }
    }


    @Override
    public void showMessage(String msg, boolean isPullLoad) {
        // When isPullLoad is false, page is stepped back so the next loadNextPage asks for the
        // same page again. For example, page 3 is requested, the message arrives, page returns to
        // 2, and the next increment requests 3 again.
        if (isPullLoad) {
            ToastUtils.show(msg);
        } else {
            page--;
            resultAdapter.loadEnd();
        }
    }

    @Override
    public void showEmpty() {
        // The list stays as performSearch left it, emptied. Only the keywords are refreshed.
        presenter.loadKeywords();
    }

    @Override
    public void onError(String msg) {
        // Concatenation turns a null message into the text "null" rather than passing null to the
        // toast.
        ToastUtils.show("" + msg);
    }

    @Override
    public void back() {
        // The label decides whether back leaves the screen or only dismisses the current results.
        String content = searchContentText.getText().toString().trim();
        if (content.equals("取消")) {
            data.clear();
            resultLayout.setVisibility(View.GONE);
            resultAdapter.notifyDataSetChanged();
            // Clearing the field also triggers onTextChanged, which runs the same reset a second
            // time.
            searchEditText.setText("");
            searchContentText.setText("搜索");
        } else {
            hideKeyboard();
            // finish is posted 100 ms after the keyboard hide request instead of being called at
            // once.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();

                }
            }, 100);
        }
    }

    @Override
    public void loadNextPage() {
        // The query is read when the delayed task runs, 500 ms later, so it is whatever the field
        // holds at that moment.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                page++;
                String search = searchEditText.getText().toString().trim();
                presenter.search(search, page, false);
            }
        }, 500);
    }


    @Override
    public void onClick(View v) {
        // The base class gets the click first, then the view id picks the local action.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.search_back: //返回
            {
                back();
            }
            break;
            case R.id.search_content: //取消
            {
                // Unlike back, cancelling here hides the results but leaves the typed text in the
                // field.
                if (searchContentText.getText().toString().trim().equals("取消")) {
                    data.clear();
                    resultLayout.setVisibility(View.GONE);
                    resultAdapter.notifyDataSetChanged();
                    searchContentText.setText("搜索");
                } else {
                    performSearch();  //开始搜索
                }
            }
            break;
            case R.id.clear_histry: //清空历史记录
            {
                MessageDialog clearDialog = new MessageDialog(SearchActivity.this, "温馨提示", "你确定要清空搜索历史吗？", new OnItemLongClickListener() {
                    @Override
                    public void onDialogResult(BaseDialog dialog, int on) {
                        // Dismisses only a dialog that is still showing on a live activity.
                        // presenter.clearHistory runs either way.
                        if (dialog != null && dialog.isShowing() && !SearchActivity.this.isFinishing()) {
                            dialog.dismiss();
                        }
                        // The dialog callback ignores the button value, so clearHistory runs each
                        // time this callback fires.
                        presenter.clearHistory();
                    }
                });
                clearDialog.show();
            }
            break;

        }
    }

    @Override
    public void finish() {
        super.finish();
        // The custom transition applies to every finish, including the delayed one in back.
        overridePendingTransition(R.anim.wechat_act_enter, R.anim.wechat_act_exit);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void showTitle(String data) {
    }
}
