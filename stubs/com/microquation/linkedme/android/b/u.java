/*
 * Stand-in for the LinkedME SDK's server response (not served): status code and JSON body.
 */
package com.microquation.linkedme.android.b;

import org.json.JSONObject;

public class u {
    private final int statusCode;
    private final JSONObject body;

    public u(int statusCode, JSONObject body) {
        this.statusCode = statusCode;
        this.body = body;
    }
}
