/*
 * Shows one ranking list whose period comes from the "type" argument, defaulting to "week".
 * initView asks RankListPresenter for it at once, and ranking() hands info.mydata to an optional
 * listener before replacing the adapter rows.
 */
package com.wy.yuezixun.apps.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.wy.yuezixun.apps.R;
import com.wy.yuezixun.apps.adapter.RankingAdapter;
import com.wy.yuezixun.apps.callback.OnResultListener;
import com.wy.yuezixun.apps.model.ApprenticeInfo;
import com.wy.yuezixun.apps.normal.base.BaseFragment;
import com.wy.yuezixun.apps.contract.RankContract;
import com.wy.yuezixun.apps.presenter.RankListPresenter;
import com.wy.yuezixun.apps.utils.Logger;

/**
 * 排行榜Fragment
 */

public class RankingListFragment extends BaseFragment implements RankContract.RankView {

    private RecyclerView recyclerView;
    private RankingAdapter adapter;
    private RankListPresenter presenter;
    private String type;
    /**
     * Set by newInstance and kept only in this field, not in the arguments bundle.
     */
    public OnResultListener callback;

    @Override
    public int getLayoutId() {
        type = getArguments().getString("type", "week");
        Logger.e("排行类型:" + type);
        return R.layout.fragment_rankinglist;
    }

    @Override
    public void loadData() {
    }

    @Override
    public void initView() {
        recyclerView = findViewById(R.id.recycle);
        presenter = new RankListPresenter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new RankingAdapter();
        recyclerView.setAdapter(adapter);
        // The ranking is requested here, so loadData has nothing to do.
        presenter.loadRanking(type);
    }

    @Override
    public void ranking(ApprenticeInfo info) {
        if (callback != null) {
            callback.onResult(info.mydata);
        }
        // setNewData replaces all rows, so a repeated response does not stack up.
        adapter.setNewData(info.getList());
    }

    public static RankingListFragment newInstance(String type, OnResultListener listener) {
        RankingListFragment rf = new RankingListFragment();
        rf.callback = listener;
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        rf.setArguments(bundle);
        return rf;
    }

    @Override
    public void onError(String msg) {

    }
}
