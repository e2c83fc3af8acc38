/*
 * Stand-in for the LinkedME SDK's system observer (not served).
 */
package com.microquation.linkedme.android.util;

import android.content.Context;

public class i {
    private final Context context;

    public i(Context context) {
        this.context = context;
    }
}
