package com.wy.yuezixun.apps.callback;

/** @Class: OnItemMoveListener
 * @Description: 底部导航tab的选择监听 */
public interface OnItemMoveListener {
    /** 选中了另一个tab */
    void onTabSelected(int index, int previousIndex);

    /** 再次点击了当前的tab */
    void onTabReselected(int index, int previousIndex);
}
