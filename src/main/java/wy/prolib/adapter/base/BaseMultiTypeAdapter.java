package wy.prolib.adapter.base;

import java.util.List;

import wy.prolib.common.base.constant.BaseConstants;
import wy.prolib.recycler.adapter.BaseRecyclerAdapter;

/**
 * Multi-type adapter (layouts by getItemType(), registered with addItemType) with the
 * recycler.adapter.BaseRecyclerAdapter API: addItem, attachTo, loadComplete, loadEnd.
 */
public abstract class BaseMultiTypeAdapter<T extends BaseConstants, VH extends ItemViewHolder> extends BaseRecyclerAdapter<T, VH> {

    public BaseMultiTypeAdapter(List<T> data) {
        super(0, data);
    }
}
