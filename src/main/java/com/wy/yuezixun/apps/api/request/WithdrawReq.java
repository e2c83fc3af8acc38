/*
 * Withdrawal request that carries a user id, an int type and the money amount.
 */
package com.wy.yuezixun.apps.api.request;

import com.wy.yuezixun.apps.api.BaseReq2;

public class WithdrawReq extends BaseReq2 {

    private String uid;
    private int type;
    /**
     * The constructor does not set mobile, so it stays null until assigned.
     */
    public String mobile;
    public String money;

    public WithdrawReq(String uid, int type, String money) {
        this.uid = uid;
        this.type = type;
        this.money = money;
    }
}
