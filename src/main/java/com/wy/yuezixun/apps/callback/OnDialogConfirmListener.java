package com.wy.yuezixun.apps.callback;

import android.app.Dialog;

/** @Description: 对话框的确认监听 */

public interface OnDialogConfirmListener {
	/**
	 * @param dialog
	 * 		弹出dialog
	 * @param msg
	 * 		用户输入的数据
	 */
	void onConfirm(Dialog dialog, String msg);
}
