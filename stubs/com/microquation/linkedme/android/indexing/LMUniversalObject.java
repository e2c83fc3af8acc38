/*
 * Stand-in for the LinkedME SDK's shareable object (not served). Short links come from the
 * LinkedME server, which can't be had here, so generateShortUrl always reports an error.
 */
package com.microquation.linkedme.android.indexing;

import android.content.Context;

import com.microquation.linkedme.android.callback.LMLinkCreateListener;
import com.microquation.linkedme.android.referral.LMError;
import com.microquation.linkedme.android.util.LinkProperties;

public class LMUniversalObject {
    private String title;

    public void setTitle(String title) {
        this.title = title;
    }

    public void generateShortUrl(Context context, LinkProperties properties, LMLinkCreateListener listener) {
        listener.onLinkCreate(null, new LMError("no deep-link server for " + title));
    }
}
