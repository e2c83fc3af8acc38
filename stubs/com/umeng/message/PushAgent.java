/*
 * Stand-in for the Umeng push SDK's agent (not served; the push service can't be had). A push
 * message reaches the app as the intent the host delivers to push.UmengNotificationService.
 */
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static PushAgent instance;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    /** Counts the app start for the push service's statistics. */
    public void onAppStart() {
    }
}
