/*
 * Stand-in for the LinkedME deep-link SDK (not served; its deep-link server can't be had here).
 * Keeps the members the app calls. No link is ever resolved: the host delivers a deep link to
 * ui.MiddleActivity as an intent with the extra "lmLinkProperties".
 */
package com.microquation.linkedme.android;

import android.app.Activity;

public class LinkedME {
    private static final LinkedME INSTANCE = new LinkedME();
    private boolean immediate;

    public static LinkedME getInstance() {
        return INSTANCE;
    }

    /** Whether a pending link may be handed to the app right away. */
    public void setImmediate(boolean immediate) {
        this.immediate = immediate;
    }

    public void onLMCreated(Activity activity) {
    }

    public void onLMStarted(Activity activity) {
    }

    public void onLMResumed(Activity activity) {
    }

    public void onLMPaused(Activity activity) {
    }

    public void onLMStoped(Activity activity) {
    }

    public void onLMDestoryed(Activity activity) {
    }
}
