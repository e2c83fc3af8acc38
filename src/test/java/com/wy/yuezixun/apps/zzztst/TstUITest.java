/*
 * Tests the developer screens TstUI and FloatBallUI by pressing their buttons, which click finds
 * by their visible labels. The first test builds a small zip at a path in the download directory,
 * makes it the app's APK through sourceDir, writes and reads its comment with two buttons, then
 * checks the screen each remaining button starts. The second test runs the float ball's progress
 * bar to full and resets it.
 */
package com.wy.yuezixun.apps.zzztst;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.wy.yuezixun.apps.R;
import com.wy.yuezixun.apps.StubBackend;
import com.wy.yuezixun.apps.ui.activity.IncomeDetailsActivity;
import com.wy.yuezixun.apps.ui.activity.RankingActivity;
import com.wy.yuezixun.apps.ui.activity.TiXianActivity;
import com.wy.yuezixun.apps.ui.activity.TiXianRecordActivity;
import com.wy.yuezixun.apps.zzztst.widget.ProgressBarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.download.StorageUtils;

/**
 * The developer screens: TstUI's buttons (each labelled with its handler's name) and the float
 * ball's progress.
 */
@RunWith(RobolectricTestRunner.class)
public class TstUITest {

    /**
     * Finds the view showing label anywhere in the window's view tree and clicks it.
     */
    private static void click(Activity activity, String label) {
        StubBackend.withText(activity.getWindow().getDecorView(), label).performClick();
    }

    @Test
    public void buttonsWriteAndReadTheZipCommentAndOpenScreens() throws Exception {
        TstUI ui = Robolectric.buildActivity(TstUI.class).setup().get();
        Application app = RuntimeEnvironment.getApplication();
        // The name is appended directly to the download directory path, and that directory may not
        // exist yet, hence mkdirs.
        File apk = new File(StorageUtils.getDownloadDir(app) + "aa.apk");
        apk.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(new byte[]{1, 2, 3});
        }
        // Pointing sourceDir at the zip makes it the APK the two comment buttons write to and read
        // from.
        app.getApplicationInfo().sourceDir = apk.getPath();

        click(ui, "writeText");
        click(ui, "readText");
        // readText shows the comment that writeText stored, after a fixed prefix.
        assertEquals("获取zip内容：asda52156asdasd163546asd213", ShadowToast.getTextOfLatestToast());

        // Each pair is a button label and the screen class its click must start.
        Object[][] routes = {{"floatball", FloatBallUI.class}, {"ranking", RankingActivity.class},
                {"incomeDetail", IncomeDetailsActivity.class}, {"tixian", TiXianActivity.class},
                {"tixianJiLu", TiXianRecordActivity.class}};
        for (Object[] route : routes) {
            click(ui, (String) route[0]);
            assertEquals(((Class<?>) route[1]).getName(), shadowOf(ui).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void floatBallFillsTheBarAndResets() throws Exception {
        FloatBallUI ball = Robolectric.buildActivity(FloatBallUI.class).setup().get();
        ProgressBarView bar = (ProgressBarView) ball.findViewById(R.id.progress_self);

        ball.findViewById(R.id.cardview).performClick();
        // Real time matters here: each round sleeps 100 ms and then runs the main looper, for at
        // most 150 rounds (about 15 seconds), stopping as soon as the bar reaches 100.
        for (int i = 0; i < 150 && bar.getProgress() < 100; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(100, bar.getProgress());

        // This button sets the bar back to 0.
        click(ball, "dongqilao");
        assertEquals(0, bar.getProgress());
    }
}
