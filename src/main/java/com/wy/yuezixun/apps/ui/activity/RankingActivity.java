/*
 * Shows a two-tab ranking screen with the user's own avatar, nickname, apprentice count and money
 * in a header row. A ViewPager holds two RankingListFragment pages, created with "week" and "all",
 * and a MagicIndicator tab strip is bound to that pager. initData uses the views that initView
 * looks up, so it must run after initView. Both fragments get this activity as their
 * OnResultListener, and onResult writes the numbers for the header row.
 */
package com.wy.yuezixun.apps.ui.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.wy.yuezixun.apps.R;
import com.wy.yuezixun.apps.adapter.RankingPagerAdapter;
import com.wy.yuezixun.apps.model.ApprenticeInfo;
import com.wy.yuezixun.apps.callback.OnResultListener;
import com.wy.yuezixun.apps.settings.UserPrefs;
import com.wy.yuezixun.apps.normal.base.BaseToolbarActivity;
import com.wy.yuezixun.apps.ui.fragment.RankingListFragment;
import com.wy.yuezixun.apps.utils.ImageLoadListener;
import com.wy.yuezixun.apps.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Implements OnResultListener so that either ranking fragment can push the user's own entry into
 * the header row.
 */
public class RankingActivity extends BaseToolbarActivity implements OnResultListener {

    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    /**
     * Index order must match the fragment order in initData: index 0 is the "week" page and index
     * 1 is the "all" page. getCount returns this array's length, so the tab count and the page
     * count stay equal only while both lists change together.
     */
    private String[] tabTitles = {"周排行", "总排行"};
    private RankingPagerAdapter pagerAdapter;


    /**
     * The header row for the current user. Nickname and avatar come from UserPrefs, and the
     * apprentice count and money come from onResult.
     */
    private ImageView ivSelfIcon;
    private TextView tvSelfNick;
    private TextView tvSelfTudiNum;
    private TextView tvSelfMoney;


    @Override
    public void initView() {
        setToolbarIcon(R.drawable.icon_back_white, true, null);
        toolbar.titleView.setText("排行榜");

        magicIndicator = findViewById(R.id.magic);
        viewPager = findViewById(R.id.vp);


        ivSelfIcon = findViewById(R.id.self_icon);
        tvSelfNick = findViewById(R.id.self_nick);
        tvSelfTudiNum = findViewById(R.id.self_tudi_num);
        tvSelfMoney = findViewById(R.id.self_money);

    }

    @Override
    public void initData() {
        // Glide loads the stored avatar URL into ivSelfIcon without blocking the UI thread.
        Glide.with(this).load(UserPrefs.getInstance().getHeadImgUrl())
                .listener(new ImageLoadListener(this)).into(ivSelfIcon);
        tvSelfNick.setText(UserPrefs.getInstance().getNickname());

        List<RankingListFragment> fragments = new ArrayList<>();
        // The key strings select which ranking each fragment shows. Passing this activity lets the
        // fragment report the user's own entry back.
        fragments.add(RankingListFragment.newInstance("week", this));//周
        fragments.add(RankingListFragment.newInstance("all", this));
        // The adapter is assigned to the field inside the setAdapter call, so pagerAdapter refers
        // to the adapter the pager actually uses.
        viewPager.setAdapter(pagerAdapter = new RankingPagerAdapter(getSupportFragmentManager(), fragments));

        CommonNavigator navigator = new CommonNavigator(this);
        // Adjust mode together with getTitleWeight returning 1f splits the strip width evenly, so
        // each of the two tabs takes half.
        navigator.setAdjustMode(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                titleView.setNormalColor(ContextCompat.getColor(RankingActivity.this.context, R.color.text20));
                titleView.setSelectedColor(ContextCompat.getColor(context, R.color.colorPrimary));
                titleView.setTextSize(15);
                titleView.setText(tabTitles[index]);
                // index is final so each title view keeps its own position. A tap jumps the pager
                // to that page.
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                // dip2px converts 10 dp to pixels for the current screen density before the value
                // is passed to the indicator.
                indicator.setLineWidth(ToastUtils.dip2px(context, 10));
                indicator.setColors(ContextCompat.getColor(context, R.color.colorPrimary));
                return indicator;
            }

            @Override
            public float getTitleWeight(Context context, int index) {
                return 1f;
            }
        });
        magicIndicator.setNavigator(navigator);


        // The container is read after setNavigator. SHOW_DIVIDER_MIDDLE draws dividers only
        // between titles, so two tabs get one divider. A ColorDrawable has no width of its own,
        // so the divider gives 1 dp.
        LinearLayout titleContainer = navigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.window_background)) {
            @Override
            public int getIntrinsicWidth() {
                return ToastUtils.dip2px(context, 1);
            }
        });


        // Forwards the pager's scroll and selection events to the indicator, so the title colors
        // and the line follow swipes as well as tab taps.
        ViewPagerHelper.bind(magicIndicator, viewPager);

    }

    @Override
    public void onResult(ApprenticeInfo.ApprenticeItem data) {
        // A null entry leaves the numbers already shown. Concatenating with "" turns the values
        // into Strings, so a numeric field goes to setText(CharSequence) and not to the
        // resource-id overload.
        if (data != null) {
            tvSelfTudiNum.setText("" + data.apprenticeNum);
            tvSelfMoney.setText("" + data.total_money);
        }
    }

    @Override
    public int getLayoutId() {
        // Supplies the layout that holds the magic, vp and self_* views looked up in initView.
        return R.layout.activity_ranking;
    }
}
