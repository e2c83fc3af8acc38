package com.wy.yuezixun.apps.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.wy.yuezixun.apps.api.CommonObjResp;
import com.wy.yuezixun.apps.model.Article;
import com.wy.yuezixun.apps.settings.UserPrefs;
import com.wy.yuezixun.apps.utils.WebJsBridge;
import com.wy.yuezixun.stub.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import app.callback.ResultCallback;
import http.HttpHelper;

/**
 * Shared set-up of the web screen tests: the backend stand-in on loopback, a signed-in user, and
 * the screens opened the way the app routes to them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class WebTestBase {
    private static StubServer stub;
    private static int users;

    @BeforeClass
    public static void startStub() throws IOException {
        stub = StubServer.start(0);
        HttpHelper.baseUrl = stub.baseUrl();
    }

    @AfterClass
    public static void stopStub() {
        stub.stop();
    }

    public static String base() {
        return stub.baseUrl();
    }

    /** Signs a new user in at the stand-in and keeps uid and domain as the start flow does. */
    public static String login() {
        Map<String, String> req = new HashMap<>();
        req.put("openid", "o-web-user-" + (++users));
        String uid = post("http://service.example/login", req).get("uid").getAsString();
        UserPrefs.getInstance().setUid(uid).setDomain(base());
        return uid;
    }

    /** The first page of a list (/new_art or /video) of the channel. */
    public static List<Article> articles(String path, String typeId) {
        Map<String, String> req = new HashMap<>();
        req.put("uid", UserPrefs.getInstance().getUid());
        req.put("typeID", typeId);
        req.put("pageNo", "1");
        return new Gson().fromJson(post("http://service.example" + path, req).get("list"),
                new TypeToken<List<Article>>() {}.getType());
    }

    private static JsonObject post(String url, Object req) {
        final JsonObject[] data = new JsonObject[1];
        HttpHelper.post(url, new ResultCallback<CommonObjResp<JsonObject>>() {
            @Override
            public void onResult(CommonObjResp<JsonObject> r) {
                data[0] = r.data;
            }

            @Override
            public void onError(Exception e) {
                throw new AssertionError(e);
            }
        }, req, null, null);
        waitUntil(() -> data[0] != null);
        return data[0];
    }

    /** Lets route start the screen from a plain activity, then starts the intent it sent. */
    public static <T extends Activity> ActivityController<T> open(Class<T> screen, Consumer<Activity> route) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        route.accept(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** The bridge that the page in this WebView sees as window.mobile. */
    public static WebJsBridge bridge(WebView web) {
        return (WebJsBridge) shadowOf(web).getJavascriptInterface("mobile");
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done holds (HTTP replies arrive on it), for up to 5 s. */
    public static void waitUntil(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            pause();
        }
        idle();
        assertTrue(done.getAsBoolean());
    }

    /** Runs the main looper for a while, for replies that should change nothing. */
    public static void settle() {
        for (int i = 0; i < 50; i++) {
            pause();
        }
    }

    /** Idles the looper, then waits 10 ms of real time (the looper's clock stands still). */
    private static void pause() {
        idle();
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
