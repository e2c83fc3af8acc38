/*
 * Drives HttpHelper.get and post against StubBackend under Robolectric and checks how replies
 * reach a ResultCallback: exactly once, on the main looper, as raw text for String callbacks, as
 * parsed JSON for response types, and through onError on failure. Each test hands HttpHelper a
 * Recorder, then await waits until the request thread has queued its delivery on the main looper,
 * runs that queue and counts what arrived. StubBackend.restart runs once for the class and
 * StubBackend.start runs before each test, so server-side counters are shared by all tests in the
 * class.
 */
package http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.JsonParseException;
import com.wy.yuezixun.apps.StubBackend;
import com.wy.yuezixun.apps.api.BaseResp2;
import com.wy.yuezixun.apps.api.CommonObjResp;
import com.wy.yuezixun.apps.model.ShareContent;
import com.wy.yuezixun.apps.model.StatusResult;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.ConnectException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.callback.ResultCallback;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpHelperTest {

    /** Records each delivery and the thread it came on. */
    abstract static class Recorder<T> extends ResultCallback<T> {
        final List<T> results = new ArrayList<>();
        final List<Exception> errors = new ArrayList<>();
        /**
         * Starts true, and the &= turns it false for good once any delivery arrives off the main
         * looper's thread, so one stray callback fails the check in await.
         */
        boolean onMain = true;

        @Override
        public void onResult(T t) {
            onMain &= Looper.myLooper() == Looper.getMainLooper();
            results.add(t);
        }

        @Override
        public void onError(Exception e) {
            onMain &= Looper.myLooper() == Looper.getMainLooper();
            errors.add(e);
        }
    }

    /**
     * Because this runs only once per class, counters keep climbing across tests; only
     * stringCallbackGetsTheRawBody calls signClick, so it can expect exact counts.
     */
    @BeforeClass
    public static void startStub() {
        StubBackend.restart(); // the statistics counts start from zero
    }

    @Before
    public void pointAtStub() {
        StubBackend.start();
    }

    /** Waits for a pending main-looper message, runs it, and checks there was exactly one delivery. */
    private static <T> Recorder<T> await(Recorder<T> r) throws InterruptedException {
        // The request runs off the main thread, so first poll until something is queued, then run
        // it, wait 50 ms and run the queue again so that a late second delivery is counted and
        // fails the exactly-one check.
        waitForMainLooperWork();
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, r.results.size() + r.errors.size());
        assertTrue(r.onMain);
        return r;
    }

    private static void waitForMainLooperWork() throws InterruptedException {
        // Polls every 10 ms while the main looper has nothing queued and gives up after 500
        // rounds, about 5 seconds; on timeout it returns quietly and the caller's assertions
        // report the missing delivery.
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) Thread.sleep(10);
    }

    private static Map<String, String> params(String... pairs) {
        Map<String, String> map = new HashMap<>();
        // Reads alternating keys and values, so params("uid", "1") gives {uid=1}; no arguments
        // give an empty map, a repeated key keeps its last value, and an odd count throws on the
        // missing last value.
        for (int i = 0; i < pairs.length; i += 2) map.put(pairs[i], pairs[i + 1]);
        return map;
    }

    private static <T> T post(String path, Recorder<T> r, Object params) throws InterruptedException {
        HttpHelper.post("http://service.example" + path, r, params, null, null);
        await(r);
        assertTrue("" + r.errors, r.errors.isEmpty());
        return r.results.get(0);
    }

    @Test
    public void resultWaitsForTheMainLooper() throws InterruptedException {
        Recorder<String> r = new Recorder<String>() {};
        HttpHelper.get("http://backend.example/statistics/BaskClick", r, null, null, null);
        // The reply is queued on the main looper but has not run yet, so the empty list shows that
        // delivery is posted there rather than made on the request thread.
        waitForMainLooperWork();
        assertTrue(r.results.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, r.results.size());
    }

    @Test
    public void stringCallbackGetsTheRawBody() throws InterruptedException {
        // Two posts are expected to read count 1 and then 2; matching against the text shows that
        // a String callback gets the body unparsed.
        String first = post("/statistics/signClick", new Recorder<String>() {}, params("uid", "1"));
        String second = post("/statistics/signClick", new Recorder<String>() {}, params("uid", "1"));
        assertTrue(first, first.contains("\"count\":1"));
        assertTrue(second, second.contains("\"count\":2"));
    }

    @Test
    public void baseUrlKeepsPathAndQuery() throws InterruptedException {
        Recorder<String> r = new Recorder<String>() {};
        HttpHelper.get("https://api.weixin.qq.com/sns/oauth2/access_token?appid=a&secret=b&code=c1&grant_type=authorization_code", r, null, null, null);
        assertTrue(await(r).results.get(0), r.results.get(0).contains("\"openid\":\"o"));
    }

    @Test
    public void failuresGoToOnErrorOnce() throws Exception {
        Recorder<CommonObjResp<StatusResult>> notFound = new Recorder<CommonObjResp<StatusResult>>() {};
        HttpHelper.post("http://api.example/noSuchPath", notFound, params(), null, null);
        assertEquals("HTTP 404", await(notFound).errors.get(0).getMessage());

        Recorder<CommonObjResp<StatusResult>> html = new Recorder<CommonObjResp<StatusResult>>() {};
        HttpHelper.get("http://api.example/artDetail/index.html", html, null, null, null);
        assertTrue(await(html).errors.get(0) instanceof JsonParseException);

        int closedPort;
        // Binding port 0 asks the system for a free port; closing the socket at the end of the try
        // leaves no listener there, so connecting to it is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // The request names service.example, yet it is expected to fail on the closed port, so
        // HttpHelper sends it to baseUrl rather than to that host.
        HttpHelper.baseUrl = "http://127.0.0.1:" + closedPort;
        Recorder<BaseResp2> refused = new Recorder<BaseResp2>() {};
        HttpHelper.post("http://service.example/sharedone", refused, params(), null, null);
        assertTrue(await(refused).errors.get(0) instanceof ConnectException);
    }

    @Test
    public void exceptionInOnResultIsNotAnError() throws InterruptedException {
        Recorder<String> r = new Recorder<String>() {
            @Override
            public void onResult(String s) {
                throw new IllegalStateException("caller fault");
            }
        };
        HttpHelper.get("http://backend.example/statistics/BaskClick", r, null, null, null);
        waitForMainLooperWork();
        // The exception is expected to escape from idle to the test rather than be caught and
        // passed to onError, which keeps a fault in the caller's own code apart from a failed
        // request.
        assertThrows(IllegalStateException.class, () -> shadowOf(Looper.getMainLooper()).idle());
        assertTrue(r.errors.isEmpty());
    }

    // Backend stand-in rules that jobs rest on, through HttpHelper.

    @Test
    public void shareReplyParsesIntoShareContent() throws InterruptedException {
        // The share url is expected to start with the stub's base address and the artID that was
        // sent (1101 here), and imgBitmap is expected to stay null.
        ShareContent content = post("/share", new Recorder<CommonObjResp<ShareContent>>() {},
                params("uid", StubBackend.user("").uid, "artID", "1101", "type", "2", "sharewechat", "weixin")).data;
        assertTrue(content.url, content.url.startsWith(StubBackend.base() + "/article.html?artID=1101"));
        assertNull(content.imgBitmap);
    }
}
