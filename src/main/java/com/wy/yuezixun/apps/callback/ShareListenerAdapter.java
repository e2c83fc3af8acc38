/*
 * No-op bodies for the ShareBase.ShareCallback events start, success, error, cancel and activity
 * stop, so a subclass overrides only those it handles.
 */
package com.wy.yuezixun.apps.callback;

import com.wy.yuezixun.apps.wxapi.sdk.model.ShareBase;
import com.wy.yuezixun.apps.wxapi.sdk.model.WeChatUserInfo;

public abstract class ShareListenerAdapter implements ShareBase.ShareCallback {
	@Override public void onStart() { }

	@Override public void onSuccess(WeChatUserInfo weChatUserInfo) { }

	@Override public void onError(String msg) { }

	@Override public void onCancel() { }

	@Override public void onActivityStop() { }
}
