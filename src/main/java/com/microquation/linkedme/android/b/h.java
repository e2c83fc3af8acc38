/*
 * Defines the common state and contract for a request: a path (a), a JSON post body (h_3) and the
 * shared PrefHelper (b). Subclasses supply the response, failure and permission handling through
 * the abstract methods. A request is saved with m() as a JSON object holding the body and path.
 * The static a(JSONObject, Context) rebuilds it by matching the path against the util.c.h values
 * and creating the matching subclass. n() stamps a start time that o() turns into elapsed
 * milliseconds. e_4 decides whether a(deviceInfo) adds advertising fields to the body.
 */
package com.microquation.linkedme.android.b;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.microquation.linkedme.android.LinkedME;
import com.microquation.linkedme.android.referral.PrefHelper;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class h {

    /**
     * Key for the post body inside the JSON written by m(); the static a(JSONObject, Context)
     * reads the same key back, so the two must stay equal.
     */
    private static final String f = "REQ_POST";
    /**
     * Key for the request path in that same saved JSON.
     */
    private static final String g_3 = "REQ_POST_PATH";
    protected PrefHelper b;
    protected String a;
    protected boolean c_3 = false;
    /**
     * Start time set by n(); 0 means n() was never called, and o() then reports 0.
     */
    long d_3 = 0;
    /**
     * When true, a(deviceInfo) leaves the advertising ID and LAT value out of the post body.
     */
    boolean e_4 = false;
    private JSONObject h_3;

    public h(Context context, String requestPath) {
        this.a = requestPath;
        b = PrefHelper.getInstance(context);
        h_3 = new JSONObject();
    }

    /**
     * post is stored as given and can be null, for example when the static a finds no body key;
     * j() and l() then return null.
     */
    protected h(String requestPath, JSONObject post, Context context) {
        this.a = requestPath;
        h_3 = post;
        b = PrefHelper.getInstance(context);
    }

    /**
     * Reads the body and path saved by m(). A missing or malformed key is skipped, leaving post
     * null or the path empty. An empty path returns null, and so does a path that matches no known
     * request.
     */
    public static h a(JSONObject jsonObj, Context context) {
        JSONObject post = null;
        String posPath = "";
        try {
            if (jsonObj.has(f)) {
                post = jsonObj.getJSONObject(f);
            }
        } catch (JSONException e) {
        }
        try {
            if (jsonObj.has(g_3)) {
                posPath = jsonObj.getString(g_3);
            }
        } catch (JSONException e) {
        }
        if (posPath != null && posPath.length() > 0) {
            return a(posPath, post, context);
        } else {
            return null;
        }
    }

    /**
     * Compares case-insensitively and returns null for an unknown path. n is built without the
     * path, and l without the stored post body.
     */
    private static h a(String path, JSONObject post, Context context) {
        h postReq = null;
        if (path.equalsIgnoreCase(
                com.microquation.linkedme.android.util.c.h.GetURL.a())) {
            postReq = new j(path, post, context);
        } else if (path.equalsIgnoreCase(com.microquation.linkedme.android.util.c.h.RegisterClose.a())) {
            postReq = new p(path, post, context);
        } else if (path.equalsIgnoreCase(com.microquation.linkedme.android.util.c.h.RegisterInstall.a())) {
            postReq = new q(path, post, context);
        } else if (path.equalsIgnoreCase(com.microquation.linkedme.android.util.c.h.RegisterOpen.a())) {
            postReq = new r(path, post, context);
        } else if (path.equalsIgnoreCase(com.microquation.linkedme.android.util.c.h.APPList.a())) {
            postReq = new i(path, post, context);
        } else if (path.equalsIgnoreCase(com.microquation.linkedme.android.util.c.h.LC.a())) {
            postReq = new n(post, context);
        } else if (path.equalsIgnoreCase(com.microquation.linkedme.android.util.c.h.GAL.a())) {
            postReq = new l(context, path);
        } else if (path.equalsIgnoreCase(com.microquation.linkedme.android.util.c.h.TrackingCustomPoint.a()) ||
                path.equalsIgnoreCase(com.microquation.linkedme.android.util.c.h.TrackingLogin.a()) ||
                path.equalsIgnoreCase(com.microquation.linkedme.android.util.c.h.TrackingPay.a()) ||
                path.equalsIgnoreCase(com.microquation.linkedme.android.util.c.h.TrackingRegister.a())) {
            postReq = new s(path, post, context);
        }
        return postReq;
    }

    /**
     * The tag map is not used here; the stored body object itself is returned, the same one j()
     * and l() give.
     */
    public JSONObject a(ConcurrentHashMap<String, String> linkDataTags) {
        return h_3;
    }

    public abstract void a(u resp, LinkedME linkedME);

    public abstract void a(int statusCode, String causeMsg);

    /**
     * Adds the advertising ID only when it is non-null, and the LAT value on every call, unless
     * e_4 is set. If the first put throws, the second is skipped and the exception is only
     * printed.
     */
    public void a(com.microquation.linkedme.android.util.f deviceInfo) {
        try {
            final String advertisingId = deviceInfo.s();
            final boolean isLatVal = deviceInfo.t();

            // j() is checked because the body can be null when the request was restored without
            // one.
            if (!e_4 && advertisingId != null && j() != null) {
                j().put(com.microquation.linkedme.android.util.c.a_2.GoogleAdvertisingID.a(), advertisingId);
            }
            if (!e_4 && j() != null) {
                j().put(com.microquation.linkedme.android.util.c.a_2.LATVal.a(), isLatVal);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A failed put is ignored, so the key is simply absent from the body.
     */
    protected void a(final String key, final String value) {
        try {
            h_3.put(key, value);
        } catch (JSONException ignored) {
        }
    }

    public void a(JSONObject updatedPostData) {
        h_3 = updatedPostData;
    }

    public abstract boolean a(Context context);

    /**
     * Returns false when the permission check itself throws, so an error counts as a missing
     * INTERNET permission.
     */
    protected boolean b(Context context) {
        int result = PackageManager.PERMISSION_DENIED;
        try {
            result = context.checkCallingOrSelfPermission(Manifest.permission.INTERNET);
        } catch (Exception ignored) {
        }
        return result == PackageManager.PERMISSION_GRANTED;
    }

    public abstract boolean e();

    public abstract void f();

    public boolean g() {
        return false;
    }


    public final String h() {
        return a;
    }

    public String i() {

        // The path is appended with no separator added, so any slash must come from the base URL
        // or the path.
        return b.getAPIBaseUrl() + a;
    }

    public JSONObject j() {
        return h_3;
    }

    public boolean k() {
        return false;
    }

    public JSONObject l() {
        return h_3;
    }

    /**
     * Returns null if either put fails; otherwise the result can be passed back to the static a to
     * rebuild an equivalent request.
     */
    public JSONObject m() {
        JSONObject json = new JSONObject();
        try {
            json.put(f, h_3);
            json.put(g_3, a);
            return json;
        } catch (JSONException e) {
            return null;
        }
    }

    public void n() {
        d_3 = System.currentTimeMillis();
    }

    public long o() {
        // Example: n() at 1000 ms and a call at 1500 ms gives 500; before n() has run, the result
        // is 0.
        return d_3 > 0 ? (System.currentTimeMillis() - d_3) : 0;
    }

    public boolean p() {
        return c_3;
    }

}
