/*
 * No-op bodies for the four ShareBase.DownloadCallback events, each given a tag, so a subclass
 * overrides only the ones it reacts to.
 */
package com.wy.yuezixun.apps.callback;

import com.wy.yuezixun.apps.wxapi.sdk.model.ShareBase;

/** @Description: 回调的空实现 */
public abstract class SimpleShareCallback implements ShareBase.DownloadCallback {

    @Override public void onStart(String tag) {}

    @Override public void onError(String tag, String msg) {}

    @Override public void onCancel(String tag) {}

    @Override public void onSuccess(String tag) {}
}
