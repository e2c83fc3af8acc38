/*
 * Base for multi-type adapters in this package. It passes layout id 0 to the parent, so layouts
 * come from the item types, and it creates every row holder as a BaseHolder.
 */
package wy.prolib.recycler.adapter;

import android.view.View;

import java.util.List;

import wy.prolib.adapter.base.BaseQuickAdapter;
import wy.prolib.adapter.base.ItemViewHolder;
import wy.prolib.common.base.constant.BaseConstants;

/**
 * Multi-type adapter (layouts by getItemType(), registered with addItemType) of the
 * recycler.adapter family.
 */
public abstract class BaseMultiTypeAdapter<T extends BaseConstants, VH extends ItemViewHolder> extends BaseQuickAdapter<T, VH> {

    public BaseMultiTypeAdapter(List<T> data) {
        super(0, data);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected VH newHolder(View view) {
        // The cast is unchecked, so VH must be a type that BaseHolder can be.
        return (VH) new BaseHolder(view);
    }
}
