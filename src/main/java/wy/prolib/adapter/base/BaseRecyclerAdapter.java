/*
 * Adds a setOnLoadMoreListener overload that takes the no-argument OnLoadMoreListener and adapts
 * it to the base class's RequestLoadMoreListener, so paging follows the base rules.
 */
package wy.prolib.adapter.base;

import android.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * BaseQuickAdapter with the OnLoadMoreListener form of load more.
 */
public abstract class BaseRecyclerAdapter<T, VH extends ItemViewHolder> extends BaseQuickAdapter<T, VH> {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public BaseRecyclerAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    /**
     * Each call wraps the listener anew and, through the base method, resets the loading and end
     * flags.
     */
    public void setOnLoadMoreListener(final OnLoadMoreListener listener, RecyclerView recyclerView) {
        setOnLoadMoreListener(new RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                listener.onLoadMore();
            }
        }, recyclerView);
    }
}
