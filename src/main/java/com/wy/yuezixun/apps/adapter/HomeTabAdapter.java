/*
 * Serves a fixed list of fragments to a pager, which asks getCount for the number of pages and
 * getItem for each page.
 */
package com.wy.yuezixun.apps.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.wy.yuezixun.apps.normal.base.BaseFragment;

import java.util.List;

/**
 * One page per channel fragment in the given list, in list order.
 */
public class HomeTabAdapter extends FragmentStatePagerAdapter {
    private List<BaseFragment> list;

    public HomeTabAdapter(FragmentManager fm, List<BaseFragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    public BaseFragment getFragment(int position) {
        // Returns the held instance, so the pager shows the same fragment objects the caller
        // passed in. position must lie within the list.
        return list.get(position);
    }

    @Override
    public int getCount() {
        // Reads the list on each call, so the count follows changes to the caller's list.
        return list.size();
    }
}
