/*
 * Groups three callback contracts: share content arriving from the server, the success or failure
 * of reporting a share, and a money result or error message from requests such as sign-in.
 */
package com.wy.yuezixun.apps.e;

import com.wy.yuezixun.apps.model.MoneyResult;
import com.wy.yuezixun.apps.model.ShareContent;

public interface ShareCallbacks {
    interface  ShareInfoCallback {
        void  onShareInfo(ShareContent content);
    }

    interface ShareResultCallback {
        void onShareSuccess();
        void onShareFailed();
    }

    interface DataCallback {
        void onData(MoneyResult moneyResult);
        void onError(String msg);
    }


}
