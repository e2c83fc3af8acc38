/*
 * Stand-in for one of the LinkedME SDK's request types (not served); see b.k.
 */
package com.microquation.linkedme.android.b;

import android.content.Context;

import org.json.JSONObject;

class i extends k {
    i(String path, JSONObject post, Context context) {
        super(path, post, context);
    }
}
