/*
 * Stand-in for the LinkedME SDK's settings (not served): the deep-link server's address and
 * timeout. That server can't be had here; the address is a setting (system property
 * "linkedme.api.url"), empty by default.
 */
package com.microquation.linkedme.android.referral;

import android.content.Context;

public class PrefHelper {
    private static PrefHelper instance;

    public static synchronized PrefHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PrefHelper();
        }
        return instance;
    }

    public String getAPIBaseUrl() {
        return System.getProperty("linkedme.api.url", "");
    }

    public int getTimeout() {
        return 5500;
    }
}
