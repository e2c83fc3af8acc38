package com.wy.yuezixun.apps.callback;

import com.wy.yuezixun.apps.normal.base.OverlayPopup;

/** @Class: OnItemClickListener
 * @Description: item 的点击监听 */
public interface OnItemClickListener {
    /**
     * Gets the OverlayPopup along with the clicked position.
     */
    void onItemClick(OverlayPopup popup, int position);
}
