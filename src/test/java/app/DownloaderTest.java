/*
 * Robolectric tests of Downloader and StorageUtils, with StubBackend started before each test. The
 * download helper starts a DownloadBean into a folder under the app's files dir that does not
 * exist yet. It records start, complete and fail events and every progress value into the shared
 * lists, then blocks until a complete or fail event arrives. The tests compare these records and
 * the files on disk with what the server returns, and check where StorageUtils puts the download
 * folder with and without external storage.
 */
package app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;
import android.os.Looper;

import com.wy.yuezixun.apps.StubBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.download.DownloadBean;
import app.download.LoggingDownloadListener;
import app.download.StorageUtils;
import http.HttpHelper;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloader against the backend stand-in, reached through HttpHelper's origin setting.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloaderTest {

    private final List<String> events = new ArrayList<>();
    private final List<Integer> progress = new ArrayList<>();

    @Before
    public void setUp() {
        StubBackend.start();
    }

    /** Runs a download into a folder that doesn't exist yet and waits for its last call. */
    private DownloadBean download(String url) {
        // The nested folder "new/dir" does not exist beforehand, so a download that succeeds shows
        // that Downloader creates the missing folders.
        String dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "new/dir").getPath() + "/";
        DownloadBean task = new DownloadBean("update.apk", dir, url, 0, 0);
        Downloader.start(task, new LoggingDownloadListener<DownloadBean>() {
            @Override
            public void onStart(DownloadBean t) {
                // The start event records both whether the callback ran on the main looper and the
                // file size the bean holds at that moment, so the first test checks the thread and
                // the size together.
                events.add((Looper.myLooper() == Looper.getMainLooper() ? "start " : "off-main ") + t.fileSize);
            }

            @Override
            public void onProgress(DownloadBean t, int bytes) {
                progress.add(bytes);
            }

            @Override
            public void onComplete(DownloadBean t) {
                events.add("complete");
            }

            @Override
            public void onFail(DownloadBean t) {
                events.add("fail " + t.error);
            }
        });
        // The wait accepts either outcome, so a failing download ends the wait too.
        StubBackend.waitFor(() -> events.contains("complete") || events.stream().anyMatch(e -> e.startsWith("fail")));
        return task;
    }

    @Test
    public void savesTheFileThroughTheTempFileWithProgressInBytes() throws Exception {
        byte[] served;
        // Fetches the same file directly through HttpHelper's client to learn the expected bytes
        // and length.
        Request apk = new Request.Builder().url(StubBackend.base() + "/app.apk").build();
        try (Response r = HttpHelper.client().newCall(apk).execute()) {
            served = r.body().bytes();
        }
        // The host in this URL is not StubBackend.base(); the test passes only if the download
        // still receives the same bytes as the direct fetch.
        DownloadBean task = download("http://server.example/app.apk");

        assertEquals(List.of("start " + served.length, "complete"), events);
        // The last progress value must equal the full length, so progress is a running byte count,
        // not a percentage.
        assertEquals(served.length, (int) progress.get(progress.size() - 1));
        assertArrayEquals(served, Files.readAllBytes(new File(task.getPath()).toPath()));
        // After completion the temp file is gone and the final path holds the full content.
        assertFalse(new File(task.getTempPath()).exists());
    }

    @Test
    public void nonSuccessStatusFails() throws Exception {
        DownloadBean task = download("http://server.example/missing.apk");

        // Exactly one event: a 404 sends no start event, and the error text is "HTTP 404".
        assertEquals(List.of("fail HTTP 404"), events);
        assertFalse(new File(task.getPath()).exists());
    }

    @Test
    public void withoutACardTheDownloadDirIsMadeInInternalStorage() {
        assertTrue(new File(StorageUtils.getDownloadDir(RuntimeEnvironment.getApplication())).isDirectory());
    }

    @Test
    public void aCardWithAFewKilobytesFreeIsPassedOver() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // With the card mounted but nearly full, the storage root falls back to the app's internal
        // files dir.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 2, 2); // 8 KB free
        assertEquals(app.getFilesDir().getAbsolutePath(), StorageUtils.getStorageRoot(app));
    }
}
