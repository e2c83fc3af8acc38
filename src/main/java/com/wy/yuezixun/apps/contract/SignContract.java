/*
 * Callback for the sign-in screen: onSignData gets the server reply, and onError gets a failure
 * message.
 */
package com.wy.yuezixun.apps.contract;

import com.wy.yuezixun.apps.model.ShareInfoResponse;

/**
 * 签到页面
 */
public interface SignContract {

    interface SignView {
        void onSignData(ShareInfoResponse response);

        void onError(String err);
    }
}
