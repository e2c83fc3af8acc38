package wy.prolib.adapter.base;

import java.util.List;

/**
 * Adapter whose items all use one layout.
 */
public abstract class BaseListAdapter<T, VH extends ItemViewHolder> extends BaseQuickAdapter<T, VH> {

    public BaseListAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }
}
