package com.wy.yuezixun.apps.callback;

/** @Description: 选择角标监听 */

public interface OnIndexSelectListener {
	/**
	 * @param index
	 * 		选中位置
	 */
	void onIndexSelected(int index);
}
