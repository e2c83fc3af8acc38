package com.wy.yuezixun.apps.callback;

/** @Description: 角标变化监听 */

public interface OnTextAndIndexListener {
	/**
	 * @param text
	 * 		 对应选中的详细信息
	 */
	void onTextSelected(String text);

	/**
	 * @param index
	 * 		选中位置
	 */
	void onIndexChanged(int index);
}
