/*
 * Process-wide singleton that holds the state of one WeChat share or auth exchange: the content to
 * send, the callbacks to notify and which content object is current. Callers register callbacks
 * and content through setters; other code reads them back through getters, as ShareHelper does
 * with the share content. Two proxy objects are handed out in place of the callbacks. Each proxy
 * forwards every event to whatever callback is registered at that moment and drops the event when
 * none is. So a proxy can be handed out before a callback is set and keeps working across detach.
 */
package com.wy.yuezixun.apps.wxapi.sdk.impl;

import com.wy.yuezixun.apps.wxapi.sdk.model.ShareBase;
import com.wy.yuezixun.apps.wxapi.sdk.model.ShareImage;
import com.wy.yuezixun.apps.wxapi.sdk.model.WeChatAuth;
import com.wy.yuezixun.apps.wxapi.sdk.model.WeChatMessage;
import com.wy.yuezixun.apps.wxapi.sdk.model.WeChatMiniProgram;
import com.wy.yuezixun.apps.wxapi.sdk.model.WeChatUserInfo;

/**
 * 用于微信分享Manager。
 */
public class ShareManager {

    /**
     * Created lazily on the first getInstance call.
     */
    private static ShareManager instance;

    private ShareBase.DownloadCallback shareCallback;
    private ShareBase.ShareCallback shareAsyncCallback;
    private WeChatMessage shareContent;
    private WeChatAuth shareImageContent;
    private ShareImage shareWebpageContent;
    private WeChatMiniProgram miniProgramRequest;

    /**
     * Holds whichever content setter ran last; each setter replaces it, even with null.
     */
    private ShareBase currentListener;
    /**
     * Reflects only the most recent callback setter. For example, setShareCallback(a) followed by
     * setShareAsyncCallback(null) leaves it false, while a still receives events.
     */
    private boolean callbackEnabled;

    /**
     * The field is read at each event, so a callback swapped in after this proxy was handed out
     * still gets later events.
     */
    private ShareBase.DownloadCallback callbackProxy = new ShareBase.DownloadCallback() {
        @Override
        public void onStart(String tag) {
            if (shareCallback != null) {
                shareCallback.onStart(tag);
            }
        }

        @Override
        public void onSuccess(String tag) {
            if (shareCallback != null) {
                shareCallback.onSuccess(tag);
            }
        }

        @Override
        public void onError(String tag, String msg) {
            if (shareCallback != null) {
                shareCallback.onError(tag, msg);
            }
        }

        @Override
        public void onCancel(String tag) {
            if (shareCallback != null) {
                shareCallback.onCancel(tag);
            }
        }
    };

    /**
     * Forwards the five ShareCallback events in the same way, including onActivityStop.
     */
    private ShareBase.ShareCallback asyncCallbackProxy = new ShareBase.ShareCallback() {
        @Override
        public void onStart() {
            if (shareAsyncCallback != null) {
                shareAsyncCallback.onStart();
            }
        }

        @Override
        public void onSuccess(WeChatUserInfo info) {
            if (shareAsyncCallback != null) {
                shareAsyncCallback.onSuccess(info);
            }
        }

        @Override
        public void onError(String msg) {
            if (shareAsyncCallback != null) {
                shareAsyncCallback.onError(msg);
            }
        }

        @Override
        public void onCancel() {
            if (shareAsyncCallback != null) {
                shareAsyncCallback.onCancel();
            }
        }

        @Override
        public void onActivityStop() {
            if (shareAsyncCallback != null) {
                shareAsyncCallback.onActivityStop();
            }
        }
    };

    private ShareManager() {

    }

    public static ShareManager getInstance() {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (ShareManager.class) {
                if (instance == null) {
                    instance = new ShareManager();
                }
            }
        }
        return instance;
    }

    public ShareBase.DownloadCallback getCallbackProxy() {
        return callbackProxy;
    }

    public ShareBase.ShareCallback getAsyncCallbackProxy() {
        return asyncCallbackProxy;
    }

    public WeChatMessage getShareContent() {
        return shareContent;
    }

    public WeChatAuth getShareImageContent() {
        return shareImageContent;
    }

    public ShareImage getShareWebpageContent() {
        return shareWebpageContent;
    }

    public ShareBase getCurrentListener() {
        return currentListener;
    }

    public WeChatMiniProgram getMiniProgramRequest() {
        return miniProgramRequest;
    }

    public boolean isCallbackEnabled() {
        return callbackEnabled;
    }

    /**
     * Returns this so registration can be chained with the content setters.
     */
    public ShareManager setShareCallback(ShareBase.DownloadCallback callback) {
        shareCallback = callback;
        callbackEnabled = shareCallback != null;
        return this;
    }

    public ShareManager setShareAsyncCallback(ShareBase.ShareCallback callback) {
        shareAsyncCallback = callback;
        callbackEnabled = shareAsyncCallback != null;
        return this;
    }

    public ShareManager setShareContent(WeChatMessage content) {
        shareContent = content;
        currentListener = shareContent;
        return this;
    }

    public ShareManager setShareImageContent(WeChatAuth content) {
        shareImageContent = content;
        currentListener = shareImageContent;
        return this;
    }

    public ShareManager setShareWebpageContent(ShareImage content) {
        shareWebpageContent = content;
        currentListener = shareWebpageContent;
        return this;
    }

    /**
     * Returns void, unlike the other content setters, so it cannot end a chain of calls.
     */
    public void setMiniProgramRequest(WeChatMiniProgram content) {
        miniProgramRequest = content;
        currentListener = miniProgramRequest;
    }

    /**
     * Clears both callbacks, the three share contents and currentListener; miniProgramRequest
     * keeps its value. The proxies remain and forward nothing until new callbacks are set.
     */
    public void detach() {
        callbackEnabled = false;
        shareCallback = null;
        shareAsyncCallback = null;
        shareContent = null;
        shareImageContent = null;
        shareWebpageContent = null;
        currentListener = null;
    }

}
