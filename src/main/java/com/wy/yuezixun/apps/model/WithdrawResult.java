/*
 * Serializable result holding a message and a money amount as a string.
 */
package com.wy.yuezixun.apps.model;

import java.io.Serializable;

public class WithdrawResult implements Serializable {
    public String msg;
    public String money;
}
