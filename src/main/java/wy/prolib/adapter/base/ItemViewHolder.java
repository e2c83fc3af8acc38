package wy.prolib.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Row holder of the adapters: caches the views it looks up and keeps the child ids whose taps
 * go to onItemChildClick of the item touch listeners.
 */
public class ItemViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    /**
     * Registered by convert; the adapter empties it before each bind.
     */
    final Set<Integer> childClickViewIds = new LinkedHashSet<>();

    public ItemViewHolder(View itemView) {
        super(itemView);
    }

    public View getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    public void setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
    }

    /**
     * A tap inside the child with this id goes to onItemChildClick instead of the item click.
     */
    public void addOnClickListener(int viewId) {
        childClickViewIds.add(viewId);
    }

    public Set<Integer> getChildClickViewIds() {
        return childClickViewIds;
    }
}
