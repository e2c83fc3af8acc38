package wy.prolib.recycler.adapter;

import android.view.View;

import wy.prolib.adapter.base.ItemViewHolder;

/**
 * The holder of the recycler.adapter family; the same holder as ItemViewHolder.
 */
public class BaseHolder extends ItemViewHolder {

    public BaseHolder(View itemView) {
        super(itemView);
    }
}
