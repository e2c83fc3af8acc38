/*
 * Shows video channels as swipeable tabs. initView asks the presenter for channels, and the
 * presenter answers through showItems. showItems keeps the list and builds one VideoListFragment
 * per channel, along with a title strip with an underline indicator. Title taps, choices in the
 * channel popup, and swipes all move the same pager and indicator. refresh forwards to whichever
 * page is currently shown.
 */
package com.wy.yuezixun.apps.ui.fragment.main;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.wy.yuezixun.apps.R;
import com.wy.yuezixun.apps.adapter.VideoPagerAdapter;
import com.wy.yuezixun.apps.model.CategoryType;
import com.wy.yuezixun.apps.callback.OnIndexSelectListener;
import com.wy.yuezixun.apps.view.ListView;
import com.wy.yuezixun.apps.view2.ListContracts;
import com.wy.yuezixun.apps.presenter.CategoryPresenter;
import com.wy.yuezixun.apps.normal.BaseApp;
import com.wy.yuezixun.apps.normal.base.BaseFragment;
import com.wy.yuezixun.apps.ui.fragment.VideoListFragment;
import com.wy.yuezixun.apps.ui.ActivityRouter;
import com.wy.yuezixun.apps.ui.dialogs.ChannelPopup;
import com.wy.yuezixun.apps.utils.ToastUtils;
import com.wy.yuezixun.apps.widget.ScaleTransitionPagerTitleView;
import com.wy.yuezixun.apps.widget.YZXViewPager;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class VideoFragment extends BaseFragment implements ListContracts.ItemsView {

    private MagicIndicator indicator;
    private YZXViewPager viewPager;
    private VideoPagerAdapter pagerAdapter;

    private CommonNavigator navigator;

    private ListView presenter;

    private List<CategoryType> channelList;
    private ImageView channelButton, searchButton;
    private ChannelPopup channelPopup;

    public OnIndexSelectListener listener;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video;
    }

    @Override
    public void initView() {
        presenter = new CategoryPresenter(this);
        indicator = findViewById(R.id.video_indicator);
        viewPager = findViewById(R.id.video_viewpager);
        searchButton = findViewById(R.id.video_search);
        channelButton = findViewById(R.id.channel_choose);
        searchButton.setOnClickListener(this);
        channelButton.setOnClickListener(this);
        presenter.loadVideoChannels();
    }

    @Override
    public void initListener() {

    }

    @Override
    public void showItems(List<CategoryType> list) {
        // Kept for showChannelPopup, which does nothing until this has been set.
        channelList = list;
        initTabs(list);
    }

    @Override
    public void onError(String msg) {
        // Concatenating with an empty string turns a null msg into the text "null" instead of
        // passing null.
        ToastUtils.showToast("" + msg);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.video_search:
                ActivityRouter.startSearchActivity(mAct);
                break;
            case R.id.channel_choose:
                // Switches to the up arrow; the popup's dismiss listener switches it back to the
                // down arrow.
                channelButton.setImageResource(R.drawable.icon_home_choose_up);
                showChannelPopup();
                break;
        }
    }

    private void initTabs(final List<CategoryType> channels) {
        // getChildFragmentManager below needs the fragment to be attached, so a channel result
        // that arrives after detach is dropped.
        if (!isAdded()) {
            return;
        }
        List<BaseFragment> fragments = new ArrayList<>();
        for (int i = 0; i < channels.size(); i++) {
            VideoListFragment fragment = new VideoListFragment();
            Bundle bundle = new Bundle();
            // Each page learns its channel only through the "video_typeid" argument, at the same
            // index as its title.
            bundle.putString("video_typeid", channels.get(i).typeId);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }

        pagerAdapter = new VideoPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // Sets the limit to the page count so every channel page stays alive while switching tabs.
        // For example, 6 channels give a limit of 6.
        viewPager.setOffscreenPageLimit(fragments.size());

        navigator = new CommonNavigator(BaseApp.getInstance());
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return channels == null ? 0 : channels.size();
            }

            @Override
            public IPagerTitleView getTitleView(final Context context, final int index) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(Color.parseColor("#FF8C93A0"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#FFDA4453"));
                simplePagerTitleView.setText(channels.get(index).typeName);
                simplePagerTitleView.setTextSize(17);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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
                // MODE_WRAP_CONTENT makes the underline match the width of the title text; its
                // height is 2 dp converted to pixels.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setLineHeight(ToastUtils.dip2px(BaseApp.getInstance(), 2));
                indicator.setColors(Color.parseColor("#FFDA4453"));
                return indicator;
            }
        });
        indicator.setNavigator(navigator);
        // Forwards the pager's scroll and selection events to the indicator, so swipes move the
        // underline.
        ViewPagerHelper.bind(indicator, viewPager);
    }

    private void showChannelPopup() {
        if (channelList == null) {
            return;
        }
        // The popup is built once and reused, so the channel list it shows is the one present at
        // its first opening.
        if (channelPopup == null) {
            channelPopup = new ChannelPopup(mContext, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Only a tap that moves both views dismisses the popup; the selected position
                    // indexes the same list the pages were built from.
                    if (viewPager != null && indicator != null) {
                        indicator.onPageSelected(position);
                        viewPager.setCurrentItem(position);
                        channelPopup.dismiss();
                    }
                }
            }, new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    channelButton.setImageResource(R.drawable.icon_home_choose_down);
                }
            }, channelList);
        }
        // Drops the popup just below the tab strip.
        channelPopup.showAsDropDown(indicator);
    }

    public static VideoFragment newInstance(OnIndexSelectListener listener) {
        VideoFragment fragment = new VideoFragment();
        fragment.listener = listener;
        return fragment;
    }

    public void refresh() {
        if (pagerAdapter != null && viewPager != null) {
            // Only a VideoListFragment is refreshed; any other kind of page at the current
            // position is left alone.
            if (pagerAdapter.getFragment(viewPager.getCurrentItem()) instanceof VideoListFragment)
                ((VideoListFragment) pagerAdapter.getFragment(viewPager.getCurrentItem())).refresh();
        }
    }
}
