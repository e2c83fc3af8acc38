/*
 * Builds the home screen's channel tabs. A CategoryPresenter loads the article channels, and
 * showExtraItems stores them and creates one HomeListFragment per channel inside a ViewPager. A
 * MagicIndicator tab strip is bound to the same pager. Tab clicks and channel popup picks both set
 * the pager item and the indicator's selected index. The buttons open search, the channel popup,
 * or a link saved in preferences. The "act_right_bottom_ad_index" broadcast shows an ad image
 * whose URL comes from the same preferences, and refresh forwards to the list on the current page.
 */
package com.wy.yuezixun.apps.ui.fragment.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.wy.yuezixun.apps.R;
import com.wy.yuezixun.apps.adapter.HomeTabAdapter;
import com.wy.yuezixun.apps.model.CategoryType;
import com.wy.yuezixun.apps.callback.OnIndexSelectListener;
import com.wy.yuezixun.apps.view.ListView;
import com.wy.yuezixun.apps.view2.ListContracts;
import com.wy.yuezixun.apps.normal.BaseApp;
import com.wy.yuezixun.apps.normal.base.BaseFragment;
import com.wy.yuezixun.apps.ui.ActivityRouter;
import com.wy.yuezixun.apps.ui.dialogs.ChannelPopup;
import com.wy.yuezixun.apps.ui.fragment.HomeListFragment;
import com.wy.yuezixun.apps.utils.Logger;
import com.wy.yuezixun.apps.utils.ToastUtils;
import com.wy.yuezixun.apps.utils.PrefsUtils;
import com.wy.yuezixun.apps.widget.ScaleTransitionPagerTitleView;
import com.wy.yuezixun.apps.widget.YZXViewPager;

import com.wy.yuezixun.apps.presenter.CategoryPresenter;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * 首页Fragment
 */
public class HomeFragment extends BaseFragment implements ListContracts.ExtraItemsView {
    private MagicIndicator indicator;
    public OnIndexSelectListener listener;
    private CommonNavigator commonNavigator;
    private YZXViewPager viewPager;
    private HomeTabAdapter pagerAdapter;
    /**
     * Holds the CategoryPresenter created with this view, which answers through showExtraItems or
     * onError.
     */
    private ListView presenter;
    /**
     * Null until the presenter delivers channels; the popup and its arrow image check this.
     */
    private List<CategoryType> channels;
    private ImageView searchButton;
    private ImageView adPosImage;
    private ImageView channelButton;
    /**
     * Created on the first open and then reused, so it keeps the channel list it was built with.
     */
    private ChannelPopup channelPopup;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initView() {
        presenter = new CategoryPresenter(this);

        indicator = findViewById(R.id.indicator);
        viewPager = findViewById(R.id.home_viewpager);
        adPosImage = findViewById(R.id.home_ad_pos);

        searchButton = findViewById(R.id.home_search);
        // This fragment listens to all three buttons, and onClick dispatches by view id.
        searchButton.setOnClickListener(this);
        channelButton = findViewById(R.id.channel_choose);
        channelButton.setOnClickListener(this);
        adPosImage.setOnClickListener(this);
        addBroadcastAction("act_right_bottom_ad_index");

        // Channel loading starts during view setup; the pager is filled when showExtraItems
        // answers.
        presenter.loadArticleChannels();
    }

    @Override
    public void loadData() {
    }

    @Override
    public void showExtraItems(List<CategoryType> types) {
        channels = types;
        // channels is stored before setup, so the popup works even when the pager is skipped
        // because the fragment is not added.
        setupPagerAndIndicator(types);
    }


    @Override
    public void onError(String msg) {
        // Concatenating with an empty string turns a null message into the text "null" instead of
        // failing.
        ToastUtils.show("" + msg);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.home_search:
                ActivityRouter.startSearchActivity(mAct);
                break;
            case R.id.channel_choose:
                // The arrow opens only when the popup can show, so only once the channels are in.
                if (channels != null) channelButton.setImageResource(R.drawable.icon_home_choose_up);
                showChannelPopup();
                break;
            case R.id.home_ad_pos:  //首页右下角广告位
                // The link is read from "ad_pos_linkurl"; an empty or missing value does nothing.
                String linkurl = PrefsUtils.getPrefs(mContext).getString("ad_pos_linkurl", "");
                if (!TextUtils.isEmpty(linkurl) && mAct != null) {
                    ActivityRouter.openWebPage(mAct, linkurl);
                }
                break;
        }
    }

    public static HomeFragment newInstance(OnIndexSelectListener listener) {
        HomeFragment fragment = new HomeFragment();
        fragment.listener = listener;
        return fragment;
    }


    private void setupPagerAndIndicator(final List<CategoryType> catergories) {
        Logger.e("检测_isadd:" + isAdded());
        // The pages are built only while the fragment is attached, because they are placed in its
        // child fragment manager.
        if (isAdded()) {
            List<BaseFragment> fragments = new ArrayList<>();
            for (int i = 0; i < catergories.size(); i++) {
                HomeListFragment homeListFragment = new HomeListFragment();
                Bundle bundle = new Bundle();
                // Each list page receives its channel's id and name under "atr_typeid" and
                // "atr_typename".
                bundle.putString("atr_typeid", catergories.get(i).typeId);
                bundle.putString("atr_typename", catergories.get(i).typeName);
                homeListFragment.setArguments(bundle);
                fragments.add(homeListFragment);
            }

            pagerAdapter = new HomeTabAdapter(getChildFragmentManager(), fragments);
            viewPager.setAdapter(pagerAdapter);
            // Every page stays alive, so swiping away never recreates a list. With 8 channels, the
            // limit is 8.
            viewPager.setOffscreenPageLimit(fragments.size());

            commonNavigator = new CommonNavigator(BaseApp.getInstance());
            commonNavigator.setAdapter(new CommonNavigatorAdapter() {

                @Override
                public int getCount() {
                    return catergories == null ? 0 : catergories.size();
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int index) {
                    ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                    simplePagerTitleView.setNormalColor(Color.parseColor("#FF8C93A0"));
                    simplePagerTitleView.setSelectedColor(Color.parseColor("#FFDA4453"));
                    simplePagerTitleView.setText(catergories.get(index).typeName);
                    simplePagerTitleView.setTextSize(17);
                    simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Moves the pager and also tells the indicator directly, so the strip
                            // updates at once.
                            viewPager.setCurrentItem(index);
                            indicator.onPageSelected(index);
                        }
                    });
                    return simplePagerTitleView;
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                    indicator.setStartInterpolator(new AccelerateInterpolator());
                    indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                    // The underline is 2 dp converted to pixels and uses the same red as a
                    // selected title.
                    indicator.setLineHeight(ToastUtils.dip2px(BaseApp.getInstance(), 2));
                    indicator.setColors(Color.parseColor("#FFDA4453"));
                    return indicator;
                }
            });
            indicator.setNavigator(commonNavigator);
            // Binding forwards pager scrolls and selections to the indicator, so swipes move the
            // tab strip.
            ViewPagerHelper.bind(indicator, viewPager);
        }
    }

    private void showChannelPopup() {
        if (channels == null) {
            return;
        }
        // A later showExtraItems does not rebuild an existing popup.
        if (channelPopup == null) {
            channelPopup = new ChannelPopup(
                    mContext,
                    new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if (viewPager == null || indicator == null) {
                                return;
                            }
                            // Selects the tab and the page together, then closes the popup, which
                            // resets the arrow in onDismiss.
                            indicator.onPageSelected(position);
                            viewPager.setCurrentItem(position);
                            channelPopup.dismiss();
                        }
                    },
                    new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            // Restores the down arrow that onClick switched to the up image.
                            channelButton.setImageResource(R.drawable.icon_home_choose_down);
                        }
                    },
                    channels);
        }
        // The popup drops down below the tab strip.
        channelPopup.showAsDropDown(indicator);
    }

    @Override
    protected void onBroadcastReceived(Context context, Intent intent, String action) {
        super.onBroadcastReceived(context, intent, action);
        // The image is shown only after this broadcast; an empty stored URL hides it again.
        if (action.equals("act_right_bottom_ad_index") && adPosImage != null) {
            adPosImage.setVisibility(View.VISIBLE);
            String imgurl = PrefsUtils.getPrefs(mContext).getString("ad_pos_img", "");
            if (!TextUtils.isEmpty(imgurl)) {
                // URLs containing ".gif" or ".GIF" load as animated GIFs with the source data
                // cached on disk; any other URL loads as a plain image.
                if (imgurl.contains(".gif") || imgurl.contains(".GIF")) {
                    Glide.with(BaseApp.getInstance()).load(imgurl).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(adPosImage);
                } else {
                    Glide.with(BaseApp.getInstance()).load(imgurl).into(adPosImage);
                }
            } else {
                adPosImage.setVisibility(View.GONE);
            }
        }
    }

    public void refresh() {
        if (pagerAdapter != null && viewPager != null) {
            // Only a HomeListFragment page is refreshed; any other type, or null, fails instanceof
            // and is skipped.
            if (pagerAdapter.getFragment(viewPager.getCurrentItem()) instanceof HomeListFragment) {
                ((HomeListFragment) (pagerAdapter.getFragment(viewPager.getCurrentItem()))).refresh();
            }
        }
    }
}
