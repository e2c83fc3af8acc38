package wy.prolib.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import wy.prolib.common.base.constant.BaseConstants;

/**
 * The one adapter core behind every adapter name of wy.prolib. Rows are the header views, then
 * the data items, then the footer views. An adapter with item types registered by addItemType
 * picks each row's layout by the item's getItemType() (the items implement BaseConstants);
 * otherwise every item uses the single layout given to the constructor.
 * <p>
 * Positions taken and handed out (getItem, remove, addData(int, T), the click listeners) are
 * data positions: the adapter position less the header count.
 * <p>
 * Load more: once a listener is set, binding the last item (or dragging at the end of the list)
 * asks for the next page, once, until loadMoreComplete or loadMoreFail; loadMoreEnd stops it
 * until the list is emptied and redrawn or a listener is set again.
 */
public abstract class BaseQuickAdapter<T, VH extends ItemViewHolder> extends RecyclerView.Adapter<VH> {

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    /** Header i has view type HEADER_VIEW + i, footer i FOOTER_VIEW + i. */
    private static final int HEADER_VIEW = Integer.MIN_VALUE;
    private static final int FOOTER_VIEW = Integer.MIN_VALUE / 2;

    protected List<T> data;
    protected Context mContext;
    private final int layoutResId;
    private final SparseIntArray layouts = new SparseIntArray();
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();

    private RequestLoadMoreListener loadMoreListener;
    private RecyclerView recyclerView;
    private boolean loading;
    private boolean loadEnd;

    /**
     * Keeps the caller's list object: changes made to it show after a notify call.
     */
    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // A list that was emptied and redrawn (a new search) pages from the start again.
                if (BaseQuickAdapter.this.data.isEmpty()) {
                    loading = false;
                    loadEnd = false;
                }
            }
        });
    }

    protected abstract void convert(VH holder, T item);

    /**
     * Items whose getItemType() is type are shown with layoutResId.
     */
    public void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @SuppressWarnings("unchecked")
    protected VH newHolder(View view) {
        return (VH) new ItemViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return headers.size() + data.size() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        int index = position - headers.size();
        if (index < 0) {
            return HEADER_VIEW + position;
        }
        if (index >= data.size()) {
            return FOOTER_VIEW + index - data.size();
        }
        return layouts.size() > 0 ? ((BaseConstants) data.get(index)).getItemType() : 0;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (viewType >= HEADER_VIEW && viewType < HEADER_VIEW + headers.size()) {
            return newHolder(headers.get(viewType - HEADER_VIEW));
        }
        if (viewType >= FOOTER_VIEW && viewType < FOOTER_VIEW + footers.size()) {
            return newHolder(footers.get(viewType - FOOTER_VIEW));
        }
        int layout = layouts.size() > 0 ? layouts.get(viewType) : layoutResId;
        return newHolder(LayoutInflater.from(mContext).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        int index = position - headers.size();
        if (index < 0 || index >= data.size()) {
            return;
        }
        holder.childClickViewIds.clear();
        convert(holder, data.get(index));
        if (index == data.size() - 1) {
            requestLoadMore();
        }
    }

    public int getHeaderLayoutCount() {
        return headers.size();
    }

    public void addHeaderView(View header) {
        headers.add(fullWidth(header));
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        footers.add(fullWidth(footer));
        notifyDataSetChanged();
    }

    /**
     * Headers and footers show also while the list is empty. No empty view is used, so there is
     * nothing else to switch.
     */
    public void setHeaderAndEmpty(boolean isHeadAndEmpty) {
    }

    private static View fullWidth(View view) {
        // A view inflated without a parent has no layout params; it spans the list's width.
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return view;
    }

    /**
     * The item at this data position, or null outside the data (a header or footer row).
     */
    public T getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    public void addData(T item) {
        data.add(item);
        notifyItemInserted(headers.size() + data.size() - 1);
    }

    public void addData(int position, T item) {
        data.add(position, item);
        notifyItemInserted(headers.size() + position);
    }

    public void addData(Collection<? extends T> items) {
        data.addAll(items);
        notifyItemRangeInserted(headers.size() + data.size() - items.size(), items.size());
    }

    public void remove(int position) {
        data.remove(position);
        notifyItemRemoved(headers.size() + position);
    }

    /**
     * Replaces the contents of the adapter's list (the list object stays the same).
     */
    public void setNewData(List<T> items) {
        if (items != data) {
            data.clear();
            if (items != null) {
                data.addAll(items);
            }
        }
        notifyDataSetChanged();
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        loadMoreListener = listener;
        loading = false;
        loadEnd = false;
        if (this.recyclerView != recyclerView) {
            this.recyclerView = recyclerView;
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView view, int newState) {
                    // A drag at the end of the list asks again, e.g. after loadMoreFail.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING && !data.isEmpty()
                            && !view.canScrollVertically(1)) {
                        requestLoadMore();
                    }
                }
            });
        }
    }

    private void requestLoadMore() {
        if (loadMoreListener == null || loading || loadEnd) {
            return;
        }
        loading = true;
        final RequestLoadMoreListener listener = loadMoreListener;
        // Called after the bind or scroll pass, so the listener may change the list at once.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                listener.onLoadMoreRequested();
            }
        });
    }

    /** The page came in; the next bind of the last item asks for another. */
    public void loadMoreComplete() {
        loading = false;
    }

    /** No more pages: load more stays off until the list is emptied or a listener is set. */
    public void loadMoreEnd() {
        loading = false;
        loadEnd = true;
    }

    /** The page failed; the next drag at the end of the list asks again. */
    public void loadMoreFail() {
        loading = false;
    }
}
