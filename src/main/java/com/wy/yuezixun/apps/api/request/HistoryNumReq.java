/*
 * Sends a user id and an integer historyNum along with the shared base fields.
 */
package com.wy.yuezixun.apps.api.request;

import com.wy.yuezixun.apps.api.BaseReq2;

import java.io.Serializable;

public class HistoryNumReq extends BaseReq2 implements Serializable {

    public String uid;
    public int historyNum;

    public HistoryNumReq(String uid, int historyNum) {
        this.uid = uid;
        this.historyNum = historyNum;
    }
}
