/*
 * Serializable state with an open flag and a money amount as a string.
 */
package com.wy.yuezixun.apps.model;

import java.io.Serializable;

public class WithdrawStatus implements Serializable {

    public boolean open;
    public String money;
}
