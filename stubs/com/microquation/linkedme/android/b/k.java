/*
 * Stand-in for the LinkedME SDK's concrete requests (not served): the common part of the request
 * types b.h builds. The deep-link server can't be had, so a request never runs.
 */
package com.microquation.linkedme.android.b;

import android.content.Context;

import com.microquation.linkedme.android.LinkedME;

import org.json.JSONObject;

abstract class k extends h {

    k(String path, JSONObject post, Context context) {
        super(path, post, context);
    }

    k(Context context, String path) {
        super(context, path);
    }

    @Override
    public void a(u resp, LinkedME linkedME) {
    }

    @Override
    public void a(int statusCode, String causeMsg) {
    }

    @Override
    public boolean a(Context context) {
        return false;
    }

    @Override
    public boolean e() {
        return false;
    }

    @Override
    public void f() {
    }
}
