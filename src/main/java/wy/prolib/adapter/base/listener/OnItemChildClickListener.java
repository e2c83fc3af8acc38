package wy.prolib.adapter.base.listener;

import android.view.View;

import wy.prolib.adapter.base.BaseQuickAdapter;
import wy.prolib.adapter.base.BaseRecyclerAdapter;

/**
 * Reports only taps on the children registered with addOnClickListener. The adapter passed is
 * null when the list's adapter is no BaseRecyclerAdapter.
 */
public abstract class OnItemChildClickListener extends OnItemClickListener {

    public abstract void onItemChildClick(BaseRecyclerAdapter adapter, View view, int position);

    @Override
    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        onItemChildClick(adapter instanceof BaseRecyclerAdapter ? (BaseRecyclerAdapter) adapter : null, view, position);
    }
}
