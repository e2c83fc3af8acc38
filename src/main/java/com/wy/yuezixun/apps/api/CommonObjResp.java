/*
 * Generic response wrapper that carries an error code and message plus a typed data payload.
 */
package com.wy.yuezixun.apps.api;

import java.io.Serializable;

public class CommonObjResp<T> implements Serializable {

    public String err_code = "";
    public String return_msg = "";

    public T data;

    @Override
    public String toString() {
        // Prints "null" when data is missing instead of calling its toString; both strings default
        // to empty, not null.
        return "CommonObjResp{" +
                "err_code='" + err_code + '\'' +
                ", return_msg='" + return_msg + '\'' +
                ", data=" + (data == null ? "null" : data.toString()) +
                '}';
    }
}
