/*
 * A bare response that holds the server's error code and message as strings.
 */
package com.wy.yuezixun.apps.api;

import java.io.Serializable;

public class BaseResp2 implements Serializable {

    public String err_code;
    public String return_msg;
}
