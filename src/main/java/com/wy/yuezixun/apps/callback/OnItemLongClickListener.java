package com.wy.yuezixun.apps.callback;

import com.wy.yuezixun.apps.normal.base.BaseDialog;

/** @Description: item 的长按事件监听 */
public interface OnItemLongClickListener {
    /**
     * Gets the BaseDialog along with the index of the pressed item.
     */
    void onItemLongClick(BaseDialog dialog, int index);
}
