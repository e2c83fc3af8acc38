/*
 * Pages a ViewPager over a prebuilt list of RankingListFragment pages. getItem returns the list
 * entry at each position and getCount returns the list size.
 */
package com.wy.yuezixun.apps.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.wy.yuezixun.apps.ui.fragment.RankingListFragment;

import java.util.List;

public class RankingPagerAdapter extends FragmentStatePagerAdapter {
    private List<RankingListFragment> list;

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    public RankingPagerAdapter(FragmentManager fm, List<RankingListFragment> list) {
        super(fm);
        this.list = list;
    }

    public RankingListFragment getFragment(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
