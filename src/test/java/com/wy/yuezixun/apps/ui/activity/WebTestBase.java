package com.wy.yuezixun.apps.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wy.yuezixun.apps.StubBackend;
import com.wy.yuezixun.apps.model.Article;
import com.wy.yuezixun.apps.settings.UserPrefs;
import com.wy.yuezixun.apps.utils.WebJsBridge;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.function.Consumer;

/**
 * Shared set-up of the web screen tests: the app pointed at the backend stand-in, a signed-in user
 * with its H5 domain, and the screens opened the way the app routes to them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class WebTestBase {

    @Before
    public void pointAtStub() {
        StubBackend.start();
    }

    /** Logs a new user in and keeps the stand-in as the H5 domain, as the start flow does; its uid. */
    public static String login() {
        String uid = StubBackend.login().uid;
        UserPrefs.getInstance().setDomain(StubBackend.base());
        return uid;
    }

    /** A new user logged in, and the first item of a list (/new_art or /video) of the channel. */
    public static Article firstOf(String path, String typeId) {
        String uid = login();
        List<Article> list = new Gson().fromJson(StubBackend.post(path, "uid", uid, "typeID", typeId, "pageNo", "1")
                .getAsJsonObject("data").get("list"), new TypeToken<List<Article>>() {}.getType());
        return list.get(0);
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
}
