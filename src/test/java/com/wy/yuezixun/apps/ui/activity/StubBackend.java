package com.wy.yuezixun.apps.ui.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.wy.yuezixun.apps.settings.UserPrefs;
import com.wy.yuezixun.stub.StubServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import http.HttpHelper;

/**
 * The backend stand-in for the wallet screens' tests, and the steps other screens (login, bind
 * phone) would take before them, sent straight to it.
 */
final class StubBackend {
    private static StubServer stub;

    static void start() throws IOException {
        stub = StubServer.start(0);
        HttpHelper.baseUrl = stub.baseUrl();
    }

    static void stop() {
        stub.stop();
    }

    /** The whole reply to a POST of the given fields. */
    static JsonObject post(String path, Object... fields) {
        Map<String, Object> body = new LinkedHashMap<>();
        for (int i = 0; i < fields.length; i += 2) body.put((String) fields[i], fields[i + 1]);
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(stub.baseUrl() + path).openConnection();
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

    /** Logs in by WeChat code (inviteCode of a master, or ""); the user's uid. */
    static String login(String code, String inviteCode) {
        return post("/login", "code", code, "pInfo", inviteCode).getAsJsonObject("data").get("uid").getAsString();
    }

    /** A new user, logged in on the app as the login screen leaves it. */
    static String signUp(String code) {
        JsonObject info = post("/login", "code", code, "pInfo", "").getAsJsonObject("data");
        UserPrefs.getInstance().setUid(info.get("uid").getAsString())
                .setNickname(info.get("nickname").getAsString())
                .setHeadImgUrl(info.get("headimgurl").getAsString())
                .setInviteCode(info.get("invite_code").getAsString())
                .setLogin(true);
        return info.get("uid").getAsString();
    }

    /** What the bind-phone screen does with the SMS code. */
    static void bindMobile(String uid, String mobile) {
        String code = post("/sendMsg", "uid", uid, "mobile", mobile).getAsJsonObject("data").get("code").getAsString();
        post("/bindMobile", "uid", uid, "mobile", mobile, "code", code);
    }

    /** Runs the main looper (its clock too) until the condition holds, for up to 10 s. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
