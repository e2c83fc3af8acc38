package com.wy.yuezixun.apps.callback;

import com.wy.yuezixun.apps.normal.base.BaseDialog;

/** @Description: 对话框的结果回调 */
public interface OnItemLongClickListener {
    /**
     * Gets the BaseDialog along with the number it reports (which).
     */
    void onDialogResult(BaseDialog dialog, int which);
}
