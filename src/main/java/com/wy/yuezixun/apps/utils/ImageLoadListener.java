/*
 * A Glide request listener that only logs failed loads, with the model string and the exception,
 * and returns false from both callbacks so Glide handles every result itself.
 */
package com.wy.yuezixun.apps.utils;

import android.content.Context;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Logs image loads that fail and lets Glide go on as usual (placeholder or error image).
 */
public class ImageLoadListener implements RequestListener<String, GlideDrawable> {

    /**
     * The context is not kept, and the listener holds no state, so one instance can serve any
     * number of requests.
     */
    public ImageLoadListener(Context context) {
    }

    @Override
    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
        Logger.e("image load failed:" + model + " " + e);
        // Returning false lets Glide go on to show its error image or placeholder.
        return false;
    }

    @Override
    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                   boolean isFromMemoryCache, boolean isFirstResource) {
        // Returning false leaves Glide to put the drawable into the target.
        return false;
    }
}
