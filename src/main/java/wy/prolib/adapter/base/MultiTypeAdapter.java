package wy.prolib.adapter.base;

import java.util.List;

import wy.prolib.common.base.constant.BaseConstants;

/**
 * Multi-type adapter: layouts by getItemType(), registered with addItemType.
 */
public abstract class MultiTypeAdapter<T extends BaseConstants, VH extends ItemViewHolder> extends BaseQuickAdapter<T, VH> {
    /**
     * The adapter's list (the caller's list object).
     */
    protected List<T> dataList;

    public MultiTypeAdapter(List<T> data) {
        super(0, data);
        dataList = this.data;
    }
}
