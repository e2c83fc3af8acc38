/*
 * Shows the user's center screen: a list with a header for earnings, nickname, invite code and
 * avatar, menu items in the middle, and a footer. initView builds the list and fills the header
 * from UserPrefs. onResume and two broadcast actions call loadData, which asks the presenter for
 * fresh data. The presenter answers through showCenter, which updates the money texts and, on a
 * non-refresh load, rebuilds the menu items. A scroll listener fades in the toolbar background as
 * the list moves.
 */
package com.wy.yuezixun.apps.ui.fragment.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.wy.yuezixun.apps.R;
import com.wy.yuezixun.apps.adapter.MineMenuAdapter;
import com.wy.yuezixun.apps.video.item.GridMenuItem;
import com.wy.yuezixun.apps.video.item.SingleAdItem;
import com.wy.yuezixun.apps.video.item.VideoSectionItem;
import com.wy.yuezixun.apps.callback.OnIndexSelectListener;
import com.wy.yuezixun.apps.model.IncomeInfo;
import com.wy.yuezixun.apps.view.SwitchView;
import com.wy.yuezixun.apps.presenter.CenterPresenter;
import com.wy.yuezixun.apps.settings.ShareConstants;
import com.wy.yuezixun.apps.settings.UserPrefs;
import com.wy.yuezixun.apps.normal.BaseApp;
import com.wy.yuezixun.apps.normal.base.BaseFragment;
import com.wy.yuezixun.apps.ui.ActivityRouter;
import com.wy.yuezixun.apps.ui.activity.NewUserSignActivity;
import com.wy.yuezixun.apps.utils.ViewUtils;
import com.wy.yuezixun.apps.utils.Logger;
import com.wy.yuezixun.apps.utils.ToastUtils;
import com.wy.yuezixun.apps.view2.CenterView;
import com.wy.yuezixun.apps.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MineFragment extends BaseFragment implements CenterView {
    private RecyclerView recyclerView;
    private MineMenuAdapter adapter;
    private ConstraintLayout toolbar;
    private ImageView settingButton, signButton;
    private TextView incomeText, balanceText, nickNameText, uidText;
    private View headerView;
    private CircleImageView avatarImage;

    /**
     * Item list handed to MineMenuAdapter in initView; showCenter clears and refills it through
     * the adapter.
     */
    private List<ShareConstants> data;
    private int scrollOffset = 0;
    /**
     * Scroll distance at which the toolbar becomes fully opaque: ToastUtils.getStatusBarHeight
     * plus the toolbar_height dimension.
     */
    private int toolbarHeight;

    public OnIndexSelectListener listener;

    /**
     * Created in initView, so loadData does nothing until initView has run.
     */
    private SwitchView presenter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initView() {
        // These strings must match the actions checked in onBroadcastReceived, or the reload there never
        // runs.
        registerActions("act_click_sign_in_update_money", "act_update_invite_code");
        data = new ArrayList<>();
        // This must be set before the scroll listener runs, since onScrolled divides by it.
        toolbarHeight = ToastUtils.getStatusBarHeight(mContext) + getResources().getDimensionPixelSize(R.dimen.toolbar_height);

        presenter = new CenterPresenter(this);
        headerView = LayoutInflater.from(mContext).inflate(R.layout.layout_mine_header, null);
        recyclerView = findViewById(R.id.mine_recycle);
        toolbar = findViewById(R.id.mine_toolbar);
        settingButton = findViewById(R.id.mine_set);

        settingButton.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new MineMenuAdapter(mAct, data);
        recyclerView.setAdapter(adapter);
        // Lets the header and footer show even while the data list is still empty, before the
        // first load.
        adapter.setHeaderAndEmpty(true);
        adapter.addHeaderView(headerView);
        adapter.addFooterView(LayoutInflater.from(mContext).inflate(R.layout.layout_mine_footer, null));

        // Runs last because initHeaderView reads views from headerView, which is inflated above.
        initHeaderView();
    }

    private void initHeaderView() {
        incomeText = headerView.findViewById(R.id.today_money);
        balanceText = headerView.findViewById(R.id.current_monery);
        nickNameText = headerView.findViewById(R.id.headNickName);
        avatarImage = headerView.findViewById(R.id.headImg);
        uidText = headerView.findViewById(R.id.head_uid);
        signButton = headerView.findViewById(R.id.head_sign);
        ViewUtils.setMoneyFont(mContext, incomeText);
        ViewUtils.setMoneyFont(mContext, balanceText);
        signButton.setOnClickListener(this);

        // Converts 3 dp to pixels with ToastUtils.dip2px for the avatar border width.
        avatarImage.setBorderWidth(ToastUtils.dip2px(mContext, 3));
        avatarImage.setBorderColor(Color.parseColor("#F0B4BA"));
        initUserInfo();
    }

    @Override
    public void initListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Fade in the toolbar background as the list scrolls
                scrollOffset += dy;
                // onScrolled passes deltas, so scrollOffset is the running total. alpha grows in
                // step with it and hits the 255 cap once the list has scrolled by toolbarHeight,
                // whatever that height is.
                float alpha = (float) scrollOffset * 255 / toolbarHeight;
                // Example: with toolbarHeight 200 and scrollOffset 100, alpha is 127.5, then cast
                // to 127. From scrollOffset 200 onward it stays at 255.
                alpha = alpha >= 255 ? 255 : alpha;
                toolbar.setBackgroundColor(ColorUtils.setAlphaComponent(Color.parseColor("#FFDA4453"), (int) alpha));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.e("------加载个人中心了——onResume");
        // Reloads on every resume, so the header money is current after returning from other
        // screens; fromTool is false.
        loadData(false);
    }

    @Override
    public void showCenter(IncomeInfo value, boolean refresh) {
        ViewUtils.setMoneyText(incomeText, value.income_money);
        // Stores the remaining balance in UserPrefs so other screens can read it. This happens on
        // every load, refresh or not.
        UserPrefs.getInstance().setTotalMoney(value.remain_money);
        ViewUtils.setMoneyText(balanceText, value.remain_money);
        // On a refresh, only the money texts and stored total change and the menu items stay as
        // they are.
        if (!refresh) {
            // Empties the shown items before new ones are added, so repeated loads don't stack
            // duplicates.
            if (data != null && data.size() > 0) {
                data.clear();
                adapter.notifyDataSetChanged();
            }
            // Item order is a section built from the whole menu, then a grid of ads, then one
            // single item per menu entry whose list is 2. For example, three entries with two at
            // list 2 plus four ads give: section, grid, single, single.
            if (value.menu != null && value.getMenu().size() > 0)
                adapter.addItem(new VideoSectionItem(value.getMenu()));
            if (value.getAd() != null && value.getAd().size() > 0) {
                adapter.addItem(new GridMenuItem(value.getAd()));
            }
            if (value.menu != null && value.getMenu().size() > 0) {
                for (IncomeInfo.MenuEntry entry : value.getMenu()) {
                    if (entry.list == 2)
                        adapter.addItem(new SingleAdItem(entry));
                }
            }
        }
    }

    @Override
    public void showError() {

    }

    public void loadData(boolean fromTool) {
        // The second argument to loadCenter is always false from here; fromTool is passed through
        // unchanged.
        if (presenter != null) presenter.loadCenter(fromTool, false);
    }

    @Override
    protected void onBroadcastReceived(Context context, Intent intent, String action) {
        super.onBroadcastReceived(context, intent, action);
        // Both actions cause the same reload as onResume, so the balance and invite code shown are
        // fetched again.
        if (action.equals("act_click_sign_in_update_money") || action.equals("act_update_invite_code")) {
            loadData(false);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the settings button and the header sign button are given this listener in the shown
        // code. Any other id does nothing beyond super.onClick.
        switch (v.getId()) {
            case R.id.mine_set:
                ActivityRouter.startSetActivity(mAct);
                break;
            case R.id.head_sign:
                startActivity(new Intent(mAct, NewUserSignActivity.class));
                break;
        }
    }

    private void initUserInfo() {
        nickNameText.setText(UserPrefs.getInstance().getNickname());
        // The invite code is read once, when the header is set up; the long-click handler reads it
        // again at click time.
        uidText.setText("邀请码:" + UserPrefs.getInstance().getInviteCode());
        uidText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ToastUtils.copyToClipboard(UserPrefs.getInstance().getInviteCode(), BaseApp.getInstance());
                ToastUtils.showToast("复制邀请码成功");
                // Returning false leaves the long click unconsumed, so other long-click handling
                // may still run.
                return false;
            }
        });
        // Uses the application context, so the request follows the app's lifecycle rather than
        // this fragment's. The placeholder shows until onResourceReady puts the loaded drawable
        // into avatarImage.
        Glide.with(BaseApp.getInstance()).load(UserPrefs.getInstance().getHeadImgUrl()).placeholder(R.drawable.shape_defualt_avator)
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        avatarImage.setImageDrawable(resource);
                    }
                });
    }

    public static MineFragment newInstance(OnIndexSelectListener listener) {
        MineFragment fragment = new MineFragment();
        // The listener is set on the public field, not in the arguments bundle.
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public void onError(String msg) {

    }
}
