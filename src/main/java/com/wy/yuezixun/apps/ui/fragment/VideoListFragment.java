/*
 * Shows one video category as a pull-to-refresh list with paging: ArticlePresenter.loadVideos
 * fetches pages and calls back into showLists on success or showStatus on failure. loadData asks
 * for page 1 as the first load. A pull, or a tap on a row's refresh_read view, runs onRefreshBegin
 * and inserts the new batch at the top, while reaching the list end runs onLoadMoreRequested,
 * which appends. The shared page counter goes up before each refresh or load-more request and back
 * down when one fails. Each video row's more button opens a share dialog, and a share is reported
 * at most once per article before it launches.
 */
package com.wy.yuezixun.apps.ui.fragment;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.res.Resources;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.wy.yuezixun.apps.R;
import com.wy.yuezixun.apps.adapter.VideoListAdapter;
import com.wy.yuezixun.apps.video.item.RefreshItem;
import com.wy.yuezixun.apps.video.item.VideoItem;
import com.wy.yuezixun.apps.callback.OnDialogConfirmListener;
import com.wy.yuezixun.apps.callback.SimpleShareCallback;
import com.wy.yuezixun.apps.model.Article;
import com.wy.yuezixun.apps.model.IncomeInfo;
import com.wy.yuezixun.apps.model.ShareContent;
import com.wy.yuezixun.apps.normal.BaseApp;
import com.wy.yuezixun.apps.normal.base.BaseFragment;
import com.wy.yuezixun.apps.normal.broadcast.BroadcastHelper;
import com.wy.yuezixun.apps.view.ApkInfoView;
import com.wy.yuezixun.apps.presenter.ArticlePresenter;
import com.wy.yuezixun.apps.settings.ShareConstants;
import com.wy.yuezixun.apps.e.ShareManager;
import com.wy.yuezixun.apps.e.ShareRequests;
import com.wy.yuezixun.apps.e.ShareCallbacks;
import com.wy.yuezixun.apps.ui.ActivityRouter;
import com.wy.yuezixun.apps.ui.dialogs.ShareDialog;
import com.wy.yuezixun.apps.utils.ActivityHolder;
import com.wy.yuezixun.apps.utils.ChannelUtils;
import com.wy.yuezixun.apps.utils.Logger;
import com.wy.yuezixun.apps.utils.ToastUtils;
import com.wy.yuezixun.apps.view2.ListView;

import java.util.ArrayList;
import java.util.List;

import wy.prolib.adapter.base.BaseQuickAdapter;
import wy.prolib.adapter.base.listener.OnItemClickListener;
import wy.prolib.refresh.pullui.PtrClassicFrameLayout;
import wy.prolib.refresh.pullui.PtrDefaultHandler;
import wy.prolib.refresh.pullui.PtrFrameLayout;
import wy.prolib.refresh.pullui.PtrHandler;

/**
 * 视频列表
 */

public class VideoListFragment extends BaseFragment implements ListView, BaseQuickAdapter.RequestLoadMoreListener, PtrHandler {

    private ImageView emptyView;
    /**
     * Held by its interface type; only loadVideos is called on it here.
     */
    private ApkInfoView presenter;
    private PtrClassicFrameLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView refreshText;


    private VideoListAdapter adapter;
    private String typeId;
    /**
     * Page to ask for next: 1 for the first load, raised before every refresh or load-more request
     * and taken back by showStatus on failure.
     */
    private int page = 1;
    /**
     * Backing list given to the adapter; rows are only added or removed through the adapter.
     */
    private List<ShareConstants> data;

    @Override
    public void initView() {
        presenter = new ArticlePresenter(this);
        data = new ArrayList<>();
        emptyView = findViewById(R.id.empty);
        refreshText = findViewById(R.id.refresh_text);
        recyclerView = findViewById(R.id.list_recycler);
        refreshLayout = findViewById(R.id.refresh);
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setPtrHandler(this);
        // The frame refreshes on release past the threshold, with resistance 2.5.
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setResistance(2.5f);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new VideoListAdapter(data);
        recyclerView.setAdapter(adapter);
        // The adapter calls onLoadMoreRequested when the list nears its end.
        adapter.setOnLoadMoreListener(VideoListFragment.this, recyclerView);
        bindListeners();
    }


    @Override
    public int getLayoutId() {
        // The type id comes from the arguments and is empty if absent. The layout is the article
        // list's, so initView looks up the same view ids.
        typeId = getArguments().getString("video_typeid", "");
        Logger.e("视频类型typeid:" + typeId);
        return R.layout.fragment_home_listfragment;
    }

    @Override
    public void loadData() {
        // isRefresh and isFirst both true select the first-load branches of showLists and
        // showStatus.
        presenter.loadVideos(page, typeId, true, true);
    }


    @Override
    public void showLists(List<Article> lists, List<IncomeInfo.MenuEntry> menuLists, boolean isRefresh, boolean isFirst) {
        // Any success hides the empty image; a first load with no videos shows it again.
        emptyView.setVisibility(View.GONE);
        if (isRefresh) {
            refreshLayout.refreshComplete();
            if (isFirst) {
                if (lists.size() > 0) {
                    for (Article a : lists) {
                        adapter.addData(new VideoItem(a));
                    }
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
            } else {
                // Tells listeners for this action that the video pull refresh finished; showStatus
                // sends it on failure too.
                BroadcastHelper.sendAction(mContext, "act_video_data_refersh_ok");
                // The count is the batch size, so an empty refresh still shows the tip with 0.
                showRefreshTip(true, "阅资讯已为您更新" + lists.size() + "条资讯");
                if (lists.size() > 0) {
                    // Each insert at 0 pushes the earlier ones down, so the batch is inserted from
                    // its last item up and keeps the server order above the RefreshItem. Example:
                    // lists [A, B, C] gives [A, B, C, RefreshItem, older items].
                    adapter.addData(0, new RefreshItem());
                    for (int i = lists.size() - 1; i >= 0; i--) {
                        adapter.addData(0, new VideoItem(lists.get(i)));
                    }
                }
                // Jumps to the top so the new rows are in view.
                recyclerView.scrollToPosition(0);
            }
        } else { //上拉刷新
            if (lists.size() > 0) {
                for (Article a : lists) {
                    adapter.addData(new VideoItem(a));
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
                BroadcastHelper.sendAction(mContext, "act_video_data_refersh_ok");
            }
        } else {
            // A failed load-more keeps paging on, so the next drag at the end asks again.
            adapter.loadMoreFail();
        }
    }

    //事件监听
    private void bindListeners() {
        //recyclerview的item点击
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A null item at the tapped position ends the click.
                ShareConstants item = VideoListFragment.this.adapter.getItem(position);
                if(item == null) {
                    return;
                }
                // Only item type 0 opens the video detail, and the cast to VideoItem rests on that
                // type.
                if (item.getItemType() == 0) {
                    Article article = ((VideoItem) item).getArticle();
                    ActivityRouter.openWebVideoDetail(mAct, article);
                }

            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(VideoListFragment.this.adapter, view, position);
                //refresh view
                if (view.getId() == R.id.refresh_read) {
                    // Tapping refresh_read drops that row and starts the pull refresh in code,
                    // which runs onRefreshBegin.
                    VideoListFragment.this.adapter.remove(position);
                    refreshLayout.autoRefresh();
                } else if (view.getId() == R.id.item_video_more) { //moreBtn
                    // Channels whose name contains "_hide" get no share dialog.
                    if (ChannelUtils.getChannel(BaseApp.getInstance()).contains("_hide")) {
                        //渠道名含_hide时不弹出分享框
                        return;
                    }
                    // The more button is taken to sit on a VideoItem row; a null item opens
                    // nothing.
                    VideoItem item = (VideoItem) VideoListFragment.this.adapter.getItem(position);
                    if (item != null) {
                        Article article = item.getArticle();
                        //弹出分享框
                        showShareDialog(article,position);
                    }
                }
            }
        });

    }

    /**
     * The dialog opens on the activity from ActivityHolder. The chosen channel is turned into
     * share content, which is reported once per article: a successful report marks the article
     * and redraws the row. The share launches after the report, whether it succeeded or failed,
     * and at once when the article is already marked as reported.
     */
    private void showShareDialog(final Article article, final int position) {
        final ShareDialog dialog = new ShareDialog(ActivityHolder.getInstance().getCurrentActivity(), false, new OnDialogConfirmListener() {
            @Override
            public void onConfirm(final Dialog dialog, final String which) {
                ShareRequests.shareArticle(article, "2", which, new ShareCallbacks.ShareInfoCallback() {
                    @Override
                    public void onShareInfo(final ShareContent sc) {
                        // Every share launched from this dialog goes out with isQrcode set.
                        sc.isQrcode = true;
                        final SimpleShareCallback shared = new SimpleShareCallback() {
                            @Override
                            public void onSuccess(String tag) {
                                super.onSuccess(tag);
                                // The dialog is dismissed on share success and on share cancel
                                // alike, but only while the host activity is still alive.
                                if (VideoListFragment.this.getActivity() != null && !VideoListFragment.this.getActivity().isFinishing()) {
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                }
                            }

                            @Override
                            public void onCancel(String tag) {
                                super.onCancel(tag);
                                if (VideoListFragment.this.getActivity() != null && !VideoListFragment.this.getActivity().isFinishing()) {
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                }
                            }
                        };
                        Logger.e("是否上报了此分享视频:"+article.isThisVideoShare);
                        // The flag lives on the Article object, so the once-only report holds
                        // while that object stays in the list.
                        if (!article.isThisVideoShare) {  //没有上报才上报
                            ShareRequests.reportShareInfo(sc, new ShareCallbacks.ShareResultCallback() {
                                @Override
                                public void onShareSuccess() {
                                    article.isThisVideoShare = true;
                                    // position is the one captured when the dialog opened; the row
                                    // is redrawn only if that position still holds an item.
                                    VideoItem sharedItem = (VideoItem) VideoListFragment.this.adapter.getItem(position);
                                    if (sharedItem != null) {
                                        VideoListFragment.this.adapter.notifyItemChanged(position);
                                    }
                                    ShareManager.getInstance().share(sc, shared);
                                }

                                @Override
                                public void onShareFailed() {
                                    ShareManager.getInstance().share(sc, shared);
                                }
                            });
                        } else {
                            ShareManager.getInstance().share(sc, shared);
                        }

                    }
                });
            }
        });
        dialog.show();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull starts only when the content is at its top, by the library's default check.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {  //下拉刷新
        // After 300 ms the adapter removes its refresh row, page goes up, and loadVideos runs with
        // isRefresh true and isFirst false, which leads to the pull-refresh branch.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.removeRefreshItem();
                page++;
                presenter.loadVideos(page, typeId, true, false);
            }
        }, 300);
    }

    @Override
    public void onLoadMoreRequested() { //上拉  加载更多
        // After 300 ms page goes up and the next page is requested with isRefresh false, so
        // showLists appends it.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                page++;
                presenter.loadVideos(page, typeId, false, false);
            }
        }, 300);
    }

    /**
     * Shows the tip bar by growing refreshText from 0 to 40 dp in 100 ms, then collapsing it.
     */
    private void showRefreshTip(final boolean isShow, final String mLoadingTip) {
        try {
            refreshText.setText(mLoadingTip);
            ValueAnimator animator = null;
            if (isShow) {
                // If this resource is missing, loadAnimation throws and the catch skips the
                // animation, leaving only the new text.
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
                    // When the grow has played to its end, the collapse is posted 1000 ms later,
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

    public void refresh() {
        // Lets callers start the same pull refresh; it does nothing before initView has run.
        if (refreshLayout != null && adapter != null) {
            refreshLayout.autoRefresh();
        }
    }
}
