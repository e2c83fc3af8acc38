/*
 * Backend stand-in (see StubServer): the state of one user, changed only by that user's requests.
 * Amounts are in cents.
 */
package com.wy.yuezixun.stub;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class StubUser {

    /** One line of the income list; a withdrawal is a negative amount. */
    static final class Bill {
        final long money;
        final String type;
        final long time;
        final long remain;

        Bill(long money, String type, long time, long remain) {
            this.money = money;
            this.type = type;
            this.time = time;
            this.remain = remain;
        }
    }

    /** One withdrawal request. */
    static final class Withdraw {
        final long money;
        final int type;
        final long time;
        final int statusNum;
        final String remark;

        Withdraw(long money, int type, long time, int statusNum, String remark) {
            this.money = money;
            this.type = type;
            this.time = time;
            this.statusNum = statusNum;
            this.remark = remark;
        }
    }

    final String uid;
    final String openid;
    final String inviteCode;
    String mobile = "";
    StubUser master;
    long masterSince;
    String signDay = "";
    boolean newUserRewardShown;
    int highTimes;
    long balance;
    final List<Bill> bills = new ArrayList<>();
    final List<Withdraw> withdraws = new ArrayList<>();
    final List<String> history = new ArrayList<>();
    final Set<String> rewarded = new HashSet<>();
    final List<String> shares = new ArrayList<>();

    StubUser(String uid, String openid) {
        this.uid = uid;
        this.openid = openid;
        this.inviteCode = "YZ" + uid;
    }

    void add(long money, String type, long now) {
        balance += money;
        bills.add(new Bill(money, type, now, balance));
    }

    /** Income (withdrawals left out) since the given time. */
    long incomeSince(long since) {
        long sum = 0;
        for (Bill bill : bills) {
            if (bill.money > 0 && bill.time >= since) sum += bill.money;
        }
        return sum;
    }
}
