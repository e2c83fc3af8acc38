/*
 * Stand-in for one of the LinkedME SDK's request types (not served); see b.k.
 */
package com.microquation.linkedme.android.b;

import android.content.Context;

import org.json.JSONObject;

class n extends k {
    n(JSONObject post, Context context) {
        super(com.microquation.linkedme.android.util.c.h.LC.a(), post, context);
    }
}
