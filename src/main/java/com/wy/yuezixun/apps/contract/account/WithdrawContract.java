/*
 * Callback for the withdrawal screen: the info to show, the outcome of a withdrawal, and load
 * failures.
 */
package com.wy.yuezixun.apps.contract.account;

import com.wy.yuezixun.apps.bean.wallet.RechargeData;

/**
 * 提现页面
 */
public interface WithdrawContract {

    interface WithdrawView {
        void onWithdrawInfo(RechargeData data);

        void onWithdrawResult(boolean success, String msg);

        void onError(String err);
    }
}
