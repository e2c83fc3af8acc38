package com.wy.yuezixun.apps.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.wy.yuezixun.apps.api.ApiUrls;
import com.wy.yuezixun.apps.api.request.UserReq;
import com.wy.yuezixun.apps.model.LoginInfo;
import com.wy.yuezixun.apps.normal.BaseApp;
import com.wy.yuezixun.apps.settings.UserPrefs;
import com.wy.yuezixun.stub.StubServer;

import java.io.IOException;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import app.callback.ResultCallback;
import http.HttpHelper;

/**
 * The Mine tests' backend: the stand-in server (started once), users made through its /login,
 * and calls to it through the app's HTTP helper.
 */
public final class MineBackend {
    private static StubServer stub;

    /** A new user on the server, not stored in the app. */
    public static LoginInfo register() {
        if (stub == null) {
            try {
                stub = StubServer.start(0);
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }
        HttpHelper.baseUrl = stub.baseUrl();
        Map<String, String> req = new HashMap<>();
        req.put("code", "mine-" + UUID.randomUUID());
        return new Gson().fromJson(call(ApiUrls.LOGIN_URL, req).get("data"), LoginInfo.class);
    }

    /** A new user, stored as the app's logged-in user. */
    public static LoginInfo login() {
        LoginInfo user = register();
        UserPrefs.getInstance().setUid(user.uid).setNickname(user.nickname)
                .setInviteCode(user.invite_code).setLogin(true);
        return user;
    }

    public static UserReq me() {
        return new UserReq(UserPrefs.getInstance().getUid());
    }

    /** POSTs params to url the way the app does and returns the whole reply. */
    public static JsonObject call(String url, Object params) {
        final String[] body = new String[1];
        HttpHelper.post(url, new ResultCallback<String>() {
            @Override
            public void onResult(String reply) {
                body[0] = reply;
            }

            @Override
            public void onError(Exception e) {
                throw new AssertionError(e);
            }
        }, params, BaseApp.getInstance(), null);
        await(() -> body[0] != null);
        return JsonParser.parseString(body[0]).getAsJsonObject();
    }

    /** Runs the main looper, where replies and frames arrive, until done holds (10 s at most). */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /** Lets the background work started by a tap finish (half a second). */
    public static void settle() {
        long end = System.currentTimeMillis() + 500;
        await(() -> System.currentTimeMillis() > end);
    }

    /** The TextView under root that shows text, or null. */
    public static TextView withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
