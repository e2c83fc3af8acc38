/*
 * Callback that receives one ApprenticeInfo.ApprenticeItem as its result.
 */
package com.wy.yuezixun.apps.callback;

import com.wy.yuezixun.apps.model.ApprenticeInfo;

/** @Class: OnResultListener
 * @Description: 返回回调 */
public interface OnResultListener {
    void onResult(ApprenticeInfo.ApprenticeItem item);
}
