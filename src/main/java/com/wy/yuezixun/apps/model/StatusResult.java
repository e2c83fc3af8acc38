/*
 * Serializable outcome with a success flag and message, shaped like OperationResult.
 */
package com.wy.yuezixun.apps.model;

import java.io.Serializable;

public class StatusResult implements Serializable {
    public boolean success;
    public String msg;
}
