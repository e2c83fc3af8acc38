package wy.prolib.adapter.base;

import java.util.List;

/**
 * Adapter whose items all use one layout.
 */
public abstract class SingleTypeAdapter<T, VH extends ItemViewHolder> extends BaseQuickAdapter<T, VH> {

    public SingleTypeAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }
}
