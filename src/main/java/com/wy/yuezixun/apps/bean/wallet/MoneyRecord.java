/*
 * Serializable money record row: the amount, remark and date as strings, with the status held both
 * as text and as an int.
 */
package com.wy.yuezixun.apps.bean.wallet;

import java.io.Serializable;

/** 金钱记录 */
public class MoneyRecord implements Serializable {

    /** 金额 */
    public String money;
    public String remark;
    public String status;
    /** 时间 */
    public String created_at;
    /** 状态值 */
    public int statusNum;
    /** 金额类型 */
    public int type;
}
