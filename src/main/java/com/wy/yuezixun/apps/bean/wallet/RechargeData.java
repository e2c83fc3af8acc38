/*
 * Serializable recharge screen data: phone number, remaining balance, a first-time flag, and two
 * lists of RechargeOption choices.
 */
package com.wy.yuezixun.apps.bean.wallet;

import java.io.Serializable;
import java.util.List;

public class RechargeData implements Serializable {
    public String mobile;
    public String remain_money;
    public boolean firstTime;

    /**
     * Private, with getters only; each getter returns the list itself, so a caller's changes show
     * up here, and both lists stay null unless they are filled.
     */
    private List<RechargeOption> moneyData;
    private List<RechargeOption> mobileData;

    public List<RechargeOption> getMoneyData() {
        return moneyData;
    }

    public List<RechargeOption> getMobileData() {
        return mobileData;
    }

    public static class RechargeOption implements Serializable {
        public String money; // 面额
        public String description;
        public boolean select; // 是否是选中的,默认false
    }
}
