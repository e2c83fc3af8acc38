package com.wy.yuezixun.apps.adapter;

import android.support.v4.app.FragmentManager;

import com.wy.yuezixun.apps.normal.base.BaseFragment;

import java.util.List;

/**
 * The pager of the Video tab: one page per video channel fragment.
 */
public class VideoPagerAdapter extends HomeTabAdapter {

    public VideoPagerAdapter(FragmentManager fm, List<BaseFragment> list) {
        super(fm, list);
    }
}
