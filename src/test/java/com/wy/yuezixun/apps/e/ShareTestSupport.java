package com.wy.yuezixun.apps.e;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.wy.yuezixun.apps.utils.ActivityHolder;
import com.wy.yuezixun.apps.wxapi.sdk.model.ShareBase;
import com.wy.yuezixun.stub.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import http.HttpHelper;

/** The host's part for the share tests: the backend stand-in, a top screen, a WeChat install. */
public class ShareTestSupport {
    private static StubServer stub;

    /** Starts the backend stand-in once and points the app at it; returns its address. */
    public static synchronized String backend() throws Exception {
        if (stub == null) {
            stub = StubServer.start(0);
        }
        HttpHelper.baseUrl = stub.baseUrl();
        return stub.baseUrl();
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

    /** Idles the main looper until done holds (10 s at most). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Writes each share event as "start tag", "success tag", "error tag msg", "cancel tag". */
    public static class Events implements ShareBase.DownloadCallback {
        public final List<String> list = new ArrayList<>();

        @Override public void onStart(String tag) { list.add("start " + tag); }

        @Override public void onSuccess(String tag) { list.add("success " + tag); }

        @Override public void onProgress(String tag, String msg) { list.add("error " + tag + " " + msg); }

        @Override public void onFailure(String tag) { list.add("cancel " + tag); }
    }
}
