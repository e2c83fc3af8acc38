package wy.prolib.recycler.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

import wy.prolib.adapter.base.ItemViewHolder;

/**
 * adapter.base.BaseRecyclerAdapter under the names of the recycler.adapter family.
 */
public abstract class BaseRecyclerAdapter<T, VH extends ItemViewHolder> extends wy.prolib.adapter.base.BaseRecyclerAdapter<T, VH> {

    public interface OnLoadMoreListener {
        void loadNextPage();
    }

    public BaseRecyclerAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected VH newHolder(View view) {
        return (VH) new BaseHolder(view);
    }

    public void attachTo(final OnLoadMoreListener listener, RecyclerView recyclerView) {
        setOnLoadMoreListener(new RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                listener.loadNextPage();
            }
        }, recyclerView);
    }

    /**
     * Appends the item and redraws the whole list, so changes the caller made to the list
     * itself (such as clearing it) show too.
     */
    public void addItem(T item) {
        data.add(item);
        notifyDataSetChanged();
    }

    public void loadComplete() {
        loadMoreComplete();
    }

    public void loadEnd() {
        loadMoreEnd();
    }
}
