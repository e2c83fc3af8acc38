/*
 * Serializable outcome carrying only a success flag and a message string.
 */
package com.wy.yuezixun.apps.model;

import java.io.Serializable;

public class OperationResult implements Serializable {
    public boolean success;
    public String msg;
}
