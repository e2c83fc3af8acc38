/*
 * Sends post data to the GetURL endpoint through the inherited four-argument a, joining e_4's API
 * base URL with that path. It also exposes the util.i helper built once in the constructor.
 */
package com.microquation.linkedme.android.b;

import android.content.Context;

import org.json.JSONObject;

public class d extends g {

    private com.microquation.linkedme.android.util.i g;

    public d(Context context) {
        super(context);
        g = new com.microquation.linkedme.android.util.i(context);

    }

    public u a(JSONObject postData) {
        return a(
                postData,
                e_4.getAPIBaseUrl() + com.microquation.linkedme.android.util.c.h.GetURL.a(),
                com.microquation.linkedme.android.util.c.h.GetURL.a(),
                e_4.getTimeout());
    }

    public com.microquation.linkedme.android.util.i a() {
        return g;
    }

}
