package com.wy.yuezixun.apps.callback;

/** @Class: OnItemMoveListener
 * @Description: item 位置交换监听 */
public interface OnItemMoveListener {
    /** item交换位置 */
    void onItemMoved(int fromPosition, int toPosition);

    /** item位置发生变化 */
    void onItemRangeChanged(int fromPosition, int toPosition);
}
