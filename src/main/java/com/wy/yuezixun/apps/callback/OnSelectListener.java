package com.wy.yuezixun.apps.callback;

/** @Description: item 选择事件 */
public interface OnSelectListener {
	/** @param text item 的标题文字
	 * @param position 当前点击的位置 */
	void onSelected(String text, int position);
}
