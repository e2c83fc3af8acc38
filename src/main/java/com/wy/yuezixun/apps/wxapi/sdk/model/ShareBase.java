/*
 * Root contract for share and login objects: getType reports the kind using the TYPE_ constants.
 * The nested callbacks carry results back: activity events, login results, built media objects,
 * and per-tag download progress. Both ShareCallback and AuthCallback deliver a WeChatUserInfo.
 */
package com.wy.yuezixun.apps.wxapi.sdk.model;

import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

public interface ShareBase {
    int getType();

    /**
     * receive activity call back
     */
    interface ShareCallback{
        void onActivityStop();

        void onSuccess(WeChatUserInfo userInfo);

        void onError(String reason);

        void onCancel();

        void onStart();
    }

    interface AuthCallback{
        void onSuccess(WeChatUserInfo userInfo);

        void onError(String reason);
    }

    interface MediaCallback{
        void onSuccess(WXMediaMessage.IMediaObject mediaObject);

        void onFailure(String reason);

    }



    /**
     * Each event carries the share tag; onError also carries the error message.
     */
    interface DownloadCallback{

        void onStart(String tag);

        void onSuccess(String tag);

        void onError(String tag, String msg);

        void onCancel(String tag);

    }

}
