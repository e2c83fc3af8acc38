/*
 * Stand-in for the LinkedME SDK's server client (not served). The deep-link server can't be had
 * here, so every post answers a failed response without a network call.
 */
package com.microquation.linkedme.android.b;

import android.content.Context;

import com.microquation.linkedme.android.referral.PrefHelper;

import org.json.JSONObject;

public class g {
    protected PrefHelper e_4;

    public g(Context context) {
        e_4 = PrefHelper.getInstance(context);
    }

    public u a(JSONObject post, String url, String path, int timeout) {
        return new u(-1, new JSONObject());
    }
}
