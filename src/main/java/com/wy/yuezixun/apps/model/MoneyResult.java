/*
 * Serializable outcome with a success flag, a message, and a money amount kept as a string.
 */
package com.wy.yuezixun.apps.model;

import java.io.Serializable;

public class MoneyResult implements Serializable {
     public boolean success;
     public String msg;
     public String money;
}
