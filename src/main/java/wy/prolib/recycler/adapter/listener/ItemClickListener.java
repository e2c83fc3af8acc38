package wy.prolib.recycler.adapter.listener;

import android.view.View;

import wy.prolib.adapter.base.BaseQuickAdapter;
import wy.prolib.adapter.base.listener.OnItemClickListener;
import wy.prolib.recycler.adapter.BaseRecyclerAdapter;

/**
 * Reports item taps (see OnItemClickListener). The adapter passed is null when the list's
 * adapter is no recycler.adapter.BaseRecyclerAdapter.
 */
public abstract class ItemClickListener extends OnItemClickListener {

    public abstract void onItemClick(BaseRecyclerAdapter adapter, View view, int position);

    @Override
    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
        onItemClick(adapter instanceof BaseRecyclerAdapter ? (BaseRecyclerAdapter) adapter : null, view, position);
    }
}
