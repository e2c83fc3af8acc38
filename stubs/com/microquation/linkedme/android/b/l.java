/*
 * Stand-in for one of the LinkedME SDK's request types (not served); see b.k.
 */
package com.microquation.linkedme.android.b;

import android.content.Context;

class l extends k {
    l(Context context, String path) {
        super(context, path);
    }
}
