/*
 * Callback for the rank screen: ranking gets the loaded data, and onError gets a message.
 */
package com.wy.yuezixun.apps.contract;

import com.wy.yuezixun.apps.model.ApprenticeInfo;

/**
 * 排行榜
 */
public interface RankContract {

    interface RankView {
        void ranking(ApprenticeInfo info);

        void onError(String msg);
    }
}
