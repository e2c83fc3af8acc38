package com.wy.yuezixun.apps;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.wy.yuezixun.apps.model.LoginInfo;
import com.wy.yuezixun.apps.presenter.LoginPresenter;
import com.wy.yuezixun.apps.utils.ActivityHolder;
import com.wy.yuezixun.apps.view2.LoadingView;
import com.wy.yuezixun.stub.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import http.HttpHelper;

/**
 * The tests' helper: the backend stand-in on a loopback port (one per JVM) with the app pointed at
 * it, users on it, a raw POST for the steps other screens would take, a wait that runs the main
 * looper and its clock until replies have been handled, and the host's small parts (a top screen,
 * the WeChat app installed, local broadcasts heard, taps and texts of views).
 */
public final class StubBackend {
    private static StubServer server;
    private static int users;

    /** The stand-in's address; it starts once per JVM. */
    public static String base() {
        if (server == null) {
            try {
                server = StubServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server.baseUrl();
    }

    /** Points the app's HTTP helper at the stand-in. */
    public static void start() {
        HttpHelper.baseUrl = base();
    }

    /** A new stand-in in place of this JVM's one, for tests that count from zero; the app points at it. */
    public static void restart() {
        if (server != null) {
            server.stop();
            server = null;
        }
        start();
    }

    /** The whole reply of the stand-in to a POST of the given name, value pairs. */
    public static JsonObject post(String path, Object... fields) {
        Map<String, Object> body = new LinkedHashMap<>();
        for (int i = 0; i < fields.length; i += 2) body.put((String) fields[i], fields[i + 1]);
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(base() + path).openConnection();
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static LoginInfo user(String code, String inviteCode) {
        return new Gson().fromJson(post("/login", "code", code, "pInfo", inviteCode).get("data"), LoginInfo.class);
    }

    /** A new user on the stand-in, bound to the owner of inviteCode ("" for none), not logged in on the app. */
    public static LoginInfo user(String inviteCode) {
        return user("user-" + (++users), inviteCode);
    }

    /** A new user logged in through the app's LoginPresenter, as the login screen does; its record on the stand-in. */
    public static LoginInfo login() {
        start();
        String code = "user-" + (++users);
        final boolean[] done = {false};
        new LoginPresenter(new LoadingView() {
            public void showLoading() {
            }

            public void hideLoading() {
                done[0] = true;
            }

            public void showError(String msg) {
                throw new AssertionError(msg);
            }

            public void onAuthCancel() {
            }
        }).login(code, "", "", "", "");
        waitFor(() -> done[0]);
        return user(code, ""); // the stand-in answers a known code with its user
    }

    /** What the bind-phone screen does with the SMS code. */
    public static void bindMobile(String uid, String mobile) {
        String code = post("/sendMsg", "uid", uid, "mobile", mobile).getAsJsonObject("data").get("code").getAsString();
        post("/bindMobile", "uid", uid, "mobile", mobile, "code", code);
    }

    /** Runs the main looper and its clock for millis. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the main looper (HTTP replies arrive on it) until done first holds: rounds of 10 ms of its
     * clock and 10 ms of real time, for 10 s at most.
     */
    public static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 1000; i++) {
            idle(10);
            if (done.getAsBoolean()) {
                return;
            }
            sleep();
        }
        throw new AssertionError("timed out");
    }

    /** Runs the main looper the same way for half a second, for work that should change nothing or end by itself. */
    public static void settle() {
        for (int i = 0; i < 50; i++) {
            idle(10);
            sleep();
        }
    }

    /** A started screen that ActivityHolder reports as the top one, as SuperBaseActivity does. */
    public static Activity topActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityHolder.getInstance().addActivity(activity);
        return activity;
    }

    /** Makes the WeChat app count as installed (the OpenSDK then sends its requests to it). */
    public static void installWeChat() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** The next screen started from anywhere in the app, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Each local broadcast of this action from now on, by its "index" extra (the main tab to show; -1 for none). */
    public static List<Integer> heard(String action) {
        final List<Integer> heard = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getIntExtra("index", -1));
            }
        }, new IntentFilter(action));
        return heard;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The TextView under root that shows text. */
    public static TextView withText(View root, String text) {
        TextView found = find(root, text);
        if (found == null) throw new AssertionError("no view shows " + text);
        return found;
    }

    private static TextView find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** A finger tap on view, which sits inside the list. */
    public static void tap(RecyclerView list, View view) {
        Rect r = new Rect(0, 0, view.getWidth(), view.getHeight());
        list.offsetDescendantRectToMyCoords(view, r);
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY(), 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, r.centerX(), r.centerY(), 0));
    }
}
