/*
 * Which path runs is chosen in init: an intent the OpenSDK recognises is a reply and goes to
 * onResp; otherwise ShareManager's current listener picks share, auth or an immediate finish.
 * After a request is sent, the activity stays open behind WeChat. onStop marks it stopped, and a
 * reply arriving through onNewIntent clears the mark before onResume runs. If onResume still finds
 * the mark, WeChat was left without a reply, and onActivityStop reports a cancel to whichever
 * callback proxy matches the pending request.
 */
package com.wy.yuezixun.apps.wxapi;

import android.content.Intent;
import android.os.Message;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.wy.yuezixun.apps.utils.WechatShareConfig;
import com.wy.yuezixun.apps.wxapi.sdk.IWeChatActivity;
import com.wy.yuezixun.apps.wxapi.sdk.impl.ShareHelper;
import com.wy.yuezixun.apps.wxapi.sdk.impl.ShareManager;
import com.wy.yuezixun.apps.wxapi.sdk.impl.WeChatMessageImpl;
import com.wy.yuezixun.apps.wxapi.sdk.model.ShareBase;
import com.wy.yuezixun.apps.wxapi.sdk.model.WeChatAuth;
import com.wy.yuezixun.apps.wxapi.sdk.model.WeChatMessage;
import com.wy.yuezixun.apps.wxapi.sdk.model.WeChatUserInfo;

/**
 * WeChat's entry into the app. Started by the app, it sends the pending share (a WeChatMessage)
 * or login (a WeChatAuth) held by sdk.impl.ShareManager to WeChat through the OpenSDK; WeChat's
 * reply comes back here (onResp) and goes to the held callback. Every path reports one result
 * and finishes.
 */
public class WXEntryActivity extends IWeChatActivity implements IWXAPIEventHandler {
    /**
     * Rebuilt from the stored share config on every init; onNewIntent relies on it already being
     * set.
     */
    private IWXAPI api;
    /**
     * Set in every onStop and cleared only by onResp.
     */
    private boolean stopped = false;

    @Override
    protected void init() {
        api = WechatShareConfig.restoreShareConfig(this);
        // A reply from WeChat: handled in onResp.
        if (api.handleIntent(getIntent(), this)) {
            return;
        }
        ShareBase current = ShareManager.getInstance().getCurrentListener();
        if (current instanceof WeChatMessage) {
            share((WeChatMessage) current);
        } else if (current instanceof WeChatAuth) {
            auth((WeChatAuth) current);
        } else {
            finish();
        }
    }

    private void share(final WeChatMessage message) {
        final String tag = message.getShareTag();
        // onStart goes out before the install check, so the callback sees a start even when the
        // not-installed error follows.
        ShareManager.getInstance().getCallbackProxy().onStart(tag);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(this, "未安装微信客户端", Toast.LENGTH_SHORT).show();
            ShareManager.getInstance().getCallbackProxy().onError(tag, "未安装微信客户端");
            finish();
            return;
        }
        // ShareHelper builds the media object for the message; the request is sent only from its
        // onSuccess.
        ShareHelper.share(message, new ShareBase.MediaCallback() {
            @Override
            public void onSuccess(WXMediaMessage.IMediaObject mediaObject) {
                WXMediaMessage media = new WXMediaMessage(mediaObject);
                media.title = message.getTitle();
                media.description = message.getContent();
                media.thumbData = WeChatMessageImpl.cropToSquareJpeg(message.getThumbnail(), false);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = message.getTransaction();
                req.message = media;
                req.scene = message.getScene();
                // When sendReq succeeds, nothing is reported here: the result comes later, through
                // onResp or, without a reply, through onResume.
                if (!api.sendReq(req)) {
                    onFailure("sendReq failed");
                }
            }

            @Override
            public void onFailure(String reason) {
                ShareManager.getInstance().getCallbackProxy().onError(tag, reason);
                finish();
            }
        });
    }

    private void auth(WeChatAuth auth) {
        ShareManager.getInstance().getAsyncCallbackProxy().onStart();
        if (!api.isWXAppInstalled()) {
            Toast.makeText(this, "未安装微信客户端", Toast.LENGTH_SHORT).show();
            ShareManager.getInstance().getAsyncCallbackProxy().onError("未安装微信客户端");
            finish();
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = auth.generateState();
        // A failed send reports through the async proxy, as every login result does, not through
        // the share proxy with its tag.
        if (!api.sendReq(req)) {
            ShareManager.getInstance().getAsyncCallbackProxy().onError("sendReq failed");
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent makes it the one getIntent returns from now on.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * Requests that WeChat starts are ignored; only replies are handled.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // The reply ends the wait: coming back to the front is no longer a cancel.
        stopped = false;
        if (resp instanceof SendAuth.Resp) {
            onAuthResp((SendAuth.Resp) resp);
            return;
        }
        // With no share content held, the tag is null and the share callbacks receive null.
        WeChatMessage message = ShareManager.getInstance().getShareContent();
        String tag = message == null ? null : message.getShareTag();
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            ShareManager.getInstance().getCallbackProxy().onSuccess(tag);
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            ShareManager.getInstance().getCallbackProxy().onCancel(tag);
        } else {
            ShareManager.getInstance().getCallbackProxy().onError(tag, resp.errStr);
        }
        finish();
    }

    private void onAuthResp(SendAuth.Resp resp) {
        final ShareBase.ShareCallback callback = ShareManager.getInstance().getAsyncCallbackProxy();
        WeChatAuth auth = ShareManager.getInstance().getShareImageContent();
        // An ERR_OK reply with no WeChatAuth held falls through to the last branch and reports
        // resp.errStr as an error.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK && auth != null) {
            // The code is exchanged asynchronously; the activity stays open until one of the two
            // callbacks finishes it.
            auth.requestAccessToken(resp.code, new ShareBase.AuthCallback() {
                @Override
                public void onSuccess(WeChatUserInfo userInfo) {
                    callback.onSuccess(userInfo);
                    finish();
                }

                @Override
                public void onError(String reason) {
                    callback.onError(reason);
                    finish();
                }
            });
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL || resp.errCode == BaseResp.ErrCode.ERR_AUTH_DENIED) {
            callback.onCancel();
            finish();
        } else {
            callback.onError(resp.errStr);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from WeChat without a reply (or after another instance took it): a cancel.
        if (stopped) {
            onActivityStop();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Opening WeChat stops this activity, so the flag is set while WeChat is in front.
        stopped = true;
    }

    @Override
    protected void onActivityStop() {
        // When neither request type is pending, nothing is reported and the activity just
        // finishes.
        ShareBase current = ShareManager.getInstance().getCurrentListener();
        if (current instanceof WeChatAuth) {
            ShareManager.getInstance().getAsyncCallbackProxy().onCancel();
        } else if (current instanceof WeChatMessage) {
            ShareManager.getInstance().getCallbackProxy().onCancel(((WeChatMessage) current).getShareTag());
        }
        finish();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning true consumes every message without acting on it.
        return true;
    }
}
