/*
 * Serializable wallet response combining one UserWallet summary with a list of BillRecord entries;
 * getList stores an empty list in place of null. Every amount, date and flag in both nested types
 * is a string, so any arithmetic needs parsing first.
 */
package com.wy.yuezixun.apps.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WalletInfo implements Serializable{


    public UserWallet userInfo;
    public List<BillRecord> list;

    public List<BillRecord> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }


    public static class BillRecord implements Serializable {
        public String money;
        public String type;
        public String created_at;
        public String remain_money;
        public String hidden;
    }


    public static class UserWallet implements Serializable{
        public String remain_money;
        public String total_money;
        public String shareMoney;
        public String todayIncome;
        public String erweima;
        public String headimgurl;
    }

}
