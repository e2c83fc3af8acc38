/*
 * Drives the app-update prompt against StubBackend. Each test fetches /allApp through the app's
 * own HTTP client, adjusts the update info, shows UpdateDialog over a FloatBallUI screen and
 * clicks its buttons. A forced update (is_must) hides the skip button and hands off to an
 * AppUpdateDialog that shows download progress. The optional path closes the prompt and still ends
 * in an install intent. The await helper polls the looper and records the first started intent in
 * started, which the install checks then read.
 */
package com.wy.yuezixun.apps.ui.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wy.yuezixun.apps.R;
import com.wy.yuezixun.apps.StubBackend;
import com.wy.yuezixun.apps.api.CommonObjResp;
import com.wy.yuezixun.apps.bean.config.AppUpdateInfo;
import com.wy.yuezixun.apps.callback.OnItemLongClickListener;
import com.wy.yuezixun.apps.normal.base.BaseDialog;
import com.wy.yuezixun.apps.utils.cache.FormatUtil;
import com.wy.yuezixun.apps.zzztst.FloatBallUI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.download.StorageUtils;
import http.HttpHelper;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The update prompt with the /allApp reply of the backend stand-in, shown over an app screen
 * with the listener its callers give (close on 1).
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {

    private Activity host;
    /**
     * Stays null until await sees a started activity, and stays null for good when the download
     * fails.
     */
    private Intent started;

    @Before
    public void setUp() throws Exception {
        StubBackend.start();
        host = Robolectric.buildActivity(FloatBallUI.class).setup().get();
        // FileProvider keeps each authority's roots for the process; every test has its own data dir
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so reflection is needed to reach the map and empty it
        // before each test.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private AppUpdateInfo allApp() throws Exception {
        Request request = new Request.Builder().url(HttpHelper.resolve("http://server.example/allApp"))
                .post(RequestBody.create(MediaType.parse("application/json"), "{}")).build();
        // try-with-resources closes the response; the body is parsed as a CommonObjResp and only
        // its data part is returned.
        try (Response r = HttpHelper.client().newCall(request).execute()) {
            CommonObjResp<AppUpdateInfo> reply = new Gson().fromJson(r.body().string(),
                    new TypeToken<CommonObjResp<AppUpdateInfo>>() { }.getType());
            return reply.data;
        }
    }

    private UpdateDialog show(AppUpdateInfo info) {
        // Mirrors what real callers pass: result code 1 dismisses the prompt if it is still
        // showing, and every other code is ignored.
        UpdateDialog dialog = new UpdateDialog(host, info, new OnItemLongClickListener() {
            @Override
            public void onDialogResult(BaseDialog d, int which) {
                if (which == 1 && d.isShowing()) {
                    d.dismiss();
                }
            }
        });
        dialog.show();
        return dialog;
    }

    /** Runs the main looper while the download runs, until done holds; keeps the first screen started. */
    private void await(BooleanSupplier done) {
        StubBackend.waitFor(() -> {
            // Only the first started intent is kept; once started is set, later polls leave it
            // unchanged.
            if (started == null) {
                started = StubBackend.nextStarted();
            }
            return done.getAsBoolean();
        });
    }

    private static void assertInstalls(Intent install) {
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.wy.yuezixun.apps.fileprovider", install.getData().getAuthority());
        assertTrue(install.getData().getPath().endsWith("阅资讯.apk"));
    }

    @Test
    public void forcedUpdateDownloadsWithProgressThenInstalls() throws Exception {
        AppUpdateInfo info = allApp();
        // Forcing the update hides the skip button and makes the update button hand off to the
        // progress dialog.
        info.is_must = true;
        UpdateDialog update = show(info);
        assertEquals("1.0.1版本升级", ((TextView) update.findViewById(R.id.notify_title)).getText().toString());
        assertEquals(View.GONE, update.findViewById(R.id.btn_noupdate).getVisibility());

        update.findViewById(R.id.btn_update).performClick();
        assertFalse(update.isShowing());
        final Dialog download = ShadowDialog.getLatestDialog();
        assertTrue(download instanceof AppUpdateDialog);
        // The install intent is started only after the download completes, so its appearance marks
        // the end of the download.
        await(() -> started != null);

        assertInstalls(started);
        assertEquals(100, ((ProgressBar) download.findViewById(R.id.notify_progress)).getProgress());
        // Looks up the downloaded file in the app's download directory by the URI's last path
        // segment. At completion the size text reads done/total, and both halves are formatted
        // from that file's length.
        long size = new File(StorageUtils.getDownloadDir(RuntimeEnvironment.getApplication()),
                started.getData().getLastPathSegment()).length();
        assertTrue(size > 0);
        assertEquals(FormatUtil.formatBytes(size) + "/" + FormatUtil.formatBytes(size),
                ((TextView) download.findViewById(R.id.notify_size)).getText().toString());
        assertFalse(download.isShowing());
    }

    @Test
    public void failedDownloadToastsAndCloses() throws Exception {
        AppUpdateInfo info = allApp();
        info.is_must = true;
        // A path that StubBackend does not serve returns HTTP 404, which the failure toast reports
        // along with its status text.
        info.download_url = StubBackend.base() + "/missing.apk";
        show(info).findViewById(R.id.btn_update).performClick();
        final Dialog download = ShadowDialog.getLatestDialog();
        await(() -> !download.isShowing());

        assertFalse(download.isShowing());
        assertEquals("下载失败HTTP 404", ShadowToast.getTextOfLatestToast());
        // A failed download starts no install screen.
        assertNull(started);
    }

    @Test
    public void optionalUpdateDownloadsInTheBackgroundThenInstalls() throws Exception {
        // The /allApp reply is used unchanged here, which makes this the optional, non-forced
        // update.
        UpdateDialog update = show(allApp());
        update.findViewById(R.id.btn_update).performClick();
        assertFalse(update.isShowing());
        await(() -> started != null);

        assertInstalls(started);
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void updateWithoutUrlToasts() throws Exception {
        AppUpdateInfo info = allApp();
        // With no download URL, the update button only toasts and closes the prompt; no download
        // or install follows.
        info.download_url = null;
        UpdateDialog update = show(info);
        update.findViewById(R.id.btn_update).performClick();

        assertEquals("下载地址为空", ShadowToast.getTextOfLatestToast());
        assertFalse(update.isShowing());
    }
}
