package com.wy.yuezixun.apps.adapter;

import android.support.v4.app.FragmentManager;

import com.wy.yuezixun.apps.normal.base.BaseFragment;

import java.util.List;

/**
 * The pager of the main screen: one page per tab fragment, getItem returns the held instance.
 */
public class MainPagerAdapter extends HomeTabAdapter {

    public MainPagerAdapter(FragmentManager fm, List<BaseFragment> list) {
        super(fm, list);
    }
}
