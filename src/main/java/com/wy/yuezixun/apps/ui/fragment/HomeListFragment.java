/*
 * Shows one article category as a pull-to-refresh list with paging, fed by ArticlePresenter, which
 * calls back into showLists on success and showStatus on failure. initView wires the refresh
 * frame, the RecyclerView and ContentListAdapter, and loadData asks for page 1 as the first load.
 * A pull, or a tap on a row's refresh_read view, runs onRefreshBegin and inserts the new batch
 * just below the optional menu header. Reaching the list end runs onLoadMoreRequested, which
 * appends. The shared page counter goes up before each refresh or load-more request and back down
 * on failure, and touchLocked, set by touches the adapter forwards, blocks the pull while it is
 * set.
 */
package com.wy.yuezixun.apps.ui.fragment;

import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.wy.yuezixun.apps.R;
import com.wy.yuezixun.apps.adapter.ContentListAdapter;
import com.wy.yuezixun.apps.video.item.AdSectionItem;
import com.wy.yuezixun.apps.video.item.ArticleItem;
import com.wy.yuezixun.apps.video.item.RefreshItem;
import com.wy.yuezixun.apps.model.Article;
import com.wy.yuezixun.apps.model.IncomeInfo;
import com.wy.yuezixun.apps.normal.BaseApp;
import com.wy.yuezixun.apps.normal.base.BaseFragment;
import com.wy.yuezixun.apps.normal.broadcast.BroadcastHelper;
import com.wy.yuezixun.apps.view.ApkInfoView;
import com.wy.yuezixun.apps.presenter.ArticlePresenter;
import com.wy.yuezixun.apps.settings.ShareConstants;
import com.wy.yuezixun.apps.ui.ActivityRouter;
import com.wy.yuezixun.apps.utils.Logger;
import com.wy.yuezixun.apps.utils.ToastUtils;
import com.wy.yuezixun.apps.view2.ListView;
import com.wy.yuezixun.apps.widget.vp.LoopViewPager;

import java.util.ArrayList;
import java.util.List;

import wy.prolib.adapter.base.BaseQuickAdapter;
import wy.prolib.adapter.base.listener.OnItemClickListener;
import wy.prolib.refresh.pullui.PtrClassicFrameLayout;
import wy.prolib.refresh.pullui.PtrDefaultHandler;
import wy.prolib.refresh.pullui.PtrFrameLayout;
import wy.prolib.refresh.pullui.PtrHandler;

/**
 * 主页面的列表fragment
 * 只是Fragment内容部分
 */

public class HomeListFragment extends BaseFragment implements ListView, BaseQuickAdapter.RequestLoadMoreListener, PtrHandler {

    private RecyclerView recyclerView;
    private PtrClassicFrameLayout refreshLayout;
    private TextView refreshText;
    private ImageView emptyView;

    private String typeId;
    private String typeName;
    private ApkInfoView presenter;
    /**
     * Number of rows kept above the articles: 1 when the first load brought menu entries and an
     * AdSectionItem went to position 0, else 0. Pull-refresh batches are inserted at this index so
     * they land under the header.
     */
    private int headerCount = 0;
    /**
     * Page to ask for next. It starts at 1 for the first load, each refresh or load-more adds one
     * before asking, and showStatus takes one back when a request fails.
     */
    private int page = 1;
    private ContentListAdapter adapter;
    /**
     * Backing list handed to the adapter at construction; rows are added through the adapter, not
     * here.
     */
    private List<ShareConstants> data;

    @Override
    public void initView() {
        presenter = new ArticlePresenter(this);
        data = new ArrayList<>();
        emptyView = findViewById(R.id.empty);
        recyclerView = findViewById(R.id.list_recycler);
        refreshLayout = findViewById(R.id.refresh);
        refreshText = findViewById(R.id.refresh_text);
        // Ties the header's last-update time to this fragment, so each category keeps its own.
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setPtrHandler(this);
        // False makes the frame refresh on release past the threshold rather than as soon as the
        // threshold is reached. The 2.7 resistance is also the value the touch listener restores
        // after a forwarded touch.
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setResistance(2.7f);
        // A mostly horizontal drag does not start a pull, so sideways swipes reach the list's
        // child views.
        refreshLayout.disableWhenHorizontalMove(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new ContentListAdapter(data);
        recyclerView.setAdapter(adapter);
        // The adapter calls onLoadMoreRequested when the list is scrolled near its end.
        adapter.setOnLoadMoreListener(this, recyclerView);
        bindListeners();
    }

    @Override
    public int getLayoutId() {
        // Both values come from the fragment arguments and fall back to an empty string; arguments
        // must be set or getArguments() is null here.
        typeId = getArguments().getString("atr_typeid", "");
        typeName = getArguments().getString("atr_typename", "");
        Logger.e(typeName + "<<<文章类型typeid:" + typeId);
        return R.layout.fragment_home_listfragment;
    }

    @Override
    public void loadData() {
        Logger.e("child_fragment_initData_" + typeId);
        // isRefresh and isFirst both true select the first-load branches of showLists and
        // showStatus.
        presenter.loadArticles(page, typeId, true, true);
    }

    @Override
    public void showLists(List<Article> lists, List<IncomeInfo.MenuEntry> menuLists, boolean isRefresh, boolean isFirst) {
        // Any success hides the empty image; it returns only when a first load brings no articles.
        emptyView.setVisibility(View.GONE);
        if (isRefresh) {
            refreshLayout.refreshComplete();
            if (isFirst) {
                if (lists.size() > 0) {
                    for (Article a : lists) {
                        adapter.addData(new ArticleItem(a));
                    }
                    Logger.e(typeName + "_标题:" + menuLists.size());
                    //有菜单数据时列表头部会插入一个标题项
                    if (menuLists.size() > 0) {
                        headerCount = 1;
                    } else {
                        headerCount = 0;
                    }
                    if (menuLists.size() > 0) {
                        // Added after the articles but at index 0, so the header sits on top: with
                        // articles A and B the list becomes [header, A, B].
                        adapter.addData(0, new AdSectionItem(menuLists, mVisible));
                    }
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
            } else {  //下拉刷新
                // Tells listeners for this action that a pull refresh finished; showStatus sends
                // the same action on failure.
                BroadcastHelper.sendAction(mContext, "act_art_data_refersh_ok");
                // The count is the batch size, so a refresh that returns nothing still shows the
                // tip with 0.
                showRefreshTip(true, "阅资讯已为您更新" + lists.size() + "条资讯");
                if (lists.size() > 0) {
                    // Each insert at headerCount pushes the earlier ones down, so the batch is
                    // inserted from its last item up and keeps the server order above the
                    // RefreshItem. Example: with headerCount 1, lists [A, B, C] gives [header, A,
                    // B, C, RefreshItem, older items].
                    adapter.addData(headerCount, new RefreshItem());
                    for (int i = lists.size() - 1; i >= 0; i--) {
                        adapter.addData(headerCount, new ArticleItem(lists.get(i)));
                    }
                }
                recyclerView.scrollToPosition(0);
            }
        } else { //上拉加载
            if (lists.size() > 0) {
                for (Article a : lists) {
                    adapter.addData(new ArticleItem(a));
                }
                // loadMoreComplete lets the adapter ask for another page later; an empty page
                // calls loadMoreEnd to mark the end of data.
                adapter.loadMoreComplete();
            } else {
                adapter.loadMoreEnd();
            }
        }
    }

    @Override
    public void onError(String cause) {
    }

    @Override
    public void showStatus(String msg, boolean isRefresh, boolean isFirst) {
        // The failed request had already raised page, so it is taken back. A failed first load
        // goes from 1 to 0, because loadData asks without raising it.
        page--;
        if (isRefresh) {
            refreshLayout.refreshComplete();
            if (isFirst) {
                // Only a failed first load shows the empty image; a failed pull keeps the current
                // rows.
                emptyView.setVisibility(View.VISIBLE);
            } else {
                BroadcastHelper.sendAction(mContext, "act_art_data_refersh_ok");
            }
        } else {
            // A failed load-more keeps paging on, so the next drag at the end asks again.
            adapter.loadMoreFail();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.e("child_fragment_onDestroyView:" + typeId);
    }

    /**
     * True while a touch forwarded through the adapter's touch listener is down or moving;
     * canPullDown refuses a pull while it is set.
     */
    private boolean touchLocked;

    private void bindListeners() {
        //recyclerview的item点击
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the fragment's adapter rather than the callback parameter; a null item
                // ends the click.
                ShareConstants item = HomeListFragment.this.adapter.getItem(position);
                if (item == null) {
                    return;
                }
                if (item instanceof ArticleItem) {
                    Article article = ((ArticleItem) item).getArticle();
                    // Only ArticleItem rows of item types 0, 1 and 2 open a detail page; other
                    // types do nothing.
                    switch (item.getItemType()) {
                        case 0:
                        case 1:
                        case 2:
                            // A type id of "2", or a type name containing the fixed text checked
                            // here, opens openGaojiaDetail; every other category opens the web
                            // detail.
                            if(typeId.equals("2") || typeName.contains("高价")){
                                ActivityRouter.openGaojiaDetail(mAct, article);
                            }else{
                                ActivityRouter.openWebDetail(mAct, article);
                            }

                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                // Tapping refresh_read removes that row and starts the pull refresh in code, which
                // runs onRefreshBegin.
                if (view.getId() == R.id.refresh_read) {
                    adapter.remove(position);
                    refreshLayout.autoRefresh();
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        adapter.setTouchListener(new LoopViewPager.OnDispatchTouchEventListener() {
            @Override
            public void onDispatchTouchEvent(MotionEvent ev) {
                // Down and move lock the pull: the frame is disabled and resistance raised to 200,
                // so no drag can open the header.
                if (ev.getAction() == MotionEvent.ACTION_DOWN || ev.getAction() == MotionEvent.ACTION_MOVE) {
                    Logger.e("停止下拉刷新");
                    touchLocked = true;
                    refreshLayout.setEnabled(false);
                    refreshLayout.setResistance(200);
                } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                    // Up and cancel restore the frame and the 2.7 resistance at once.
                    refreshLayout.setEnabled(true);
                    refreshLayout.setResistance(2.7f);
                    touchLocked = false;
                    if (mHandler != null) {
                        // 100 ms later the unlock and resistance are applied again; the null check
                        // covers a view that is gone by then.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                touchLocked = false;
                                if (refreshLayout != null) {
                                    refreshLayout.setResistance(2.7f);
                                }
                            }
                        }, 100);
                    }
                    Logger.e("开启下拉刷新");
                }
            }
        });
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return canPullDown(frame, content, header);
    }

    private boolean canPullDown(PtrFrameLayout frame, View content, View header) {
        if (touchLocked) {
            return false;
        }
        // Without a lock, the library's default check applies, which allows a pull only when the
        // content is at its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {  //下拉 刷新
        // After 150 ms the adapter drops its read-history rows, page goes up, and the request uses
        // isRefresh true and isFirst false, which leads to the pull-refresh branch of showLists.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.removeReadHistory();
                page++;
                presenter.loadArticles(page, typeId, true, false);
            }
        }, 150);
    }

    @Override
    public void onLoadMoreRequested() { //上拉  加载更多
        // After 200 ms page goes up and the next page is requested with isRefresh false, so
        // showLists appends it.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                page++;
                presenter.loadArticles(page, typeId, false, false);
            }
        }, 200);
    }

    /**
     * Shows the tip bar by growing refreshText from 0 to 40 dp in 100 ms, then shrinking it back.
     */
    private void showRefreshTip(final boolean isShow, final String mLoadingTip) {
        try {
            refreshText.setText(mLoadingTip);
            ValueAnimator animator = null;
            if (isShow) {
                // If this resource is missing, loadAnimation throws Resources.NotFoundException
                // and the catch skips the whole animation, leaving only the new text.
                Animation animation = AnimationUtils.loadAnimation(BaseApp.getInstance(), R.anim.view_scale_anim);
                refreshText.startAnimation(animation);
                animator = ValueAnimator.ofInt(0, ToastUtils.dip2px(BaseApp.getInstance(), 40));
                animator.setDuration(100);
            } else {
                // The collapse runs from the current measured height to 0 over 500 ms.
                animator = ValueAnimator.ofInt(refreshText.getMeasuredHeight(), 0);
                animator.setDuration(500);
            }
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    refreshText.getLayoutParams().height = value;
                    refreshText.requestLayout();
                    // Once the grow has played to its end, the collapse is posted 1000 ms later,
                    // so the tip stays up for about a second.
                    if (animation.getCurrentPlayTime() >= animation.getDuration() && isShow) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showRefreshTip(false, mLoadingTip);
                            }
                        }, 1000);
                    }
                }
            });
            animator.start();
        } catch (Resources.NotFoundException e) {
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // The null checks cover visibility changes before initView has built the adapter; the
        // banner loops only while the fragment is visible.
        if (adapter != null && recyclerView != null) {
            adapter.setBannerLooping(true);
        }
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        if (adapter != null && recyclerView != null) {
            adapter.setBannerLooping(false);
        }
    }

    public void refresh() {
        // Lets callers start the same pull refresh; it does nothing before the views exist.
        if (refreshLayout != null && adapter != null) {
            refreshLayout.autoRefresh();
        }
    }
}
