/*
 * Checks the settings screen for a logged-in StubBackend user. A 2048-byte file is written into
 * the cache directory before the activity is built, so the cache row has a known size to show and
 * clear. Rows are found by their visible label through withText and clicked on the label's parent,
 * and dialogs are confirmed through their ok button. The tests cover the version text, cache
 * clearing, the update check before and after raising the installed version, the contact and
 * protocol pages, the uid shown after title taps, and logout.
 */
package com.wy.yuezixun.apps.ui.activity;

import static com.wy.yuezixun.apps.StubBackend.text;
import static com.wy.yuezixun.apps.StubBackend.waitFor;
import static com.wy.yuezixun.apps.StubBackend.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import com.wy.yuezixun.apps.R;
import com.wy.yuezixun.apps.StubBackend;
import com.wy.yuezixun.apps.normal.BaseApp;
import com.wy.yuezixun.apps.settings.UserPrefs;
import com.wy.yuezixun.apps.ui.dialogs.UpdateDialog;
import com.wy.yuezixun.apps.utils.ChannelUtils;
import com.wy.yuezixun.apps.utils.cache.CacheManager;
import com.wy.yuezixun.apps.utils.cache.FormatUtil;
import com.wy.yuezixun.apps.widget.CustomToolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class SetAcitivityTest {
    private SetAcitivity settings;

    @Before
    public void openSettings() throws IOException {
        StubBackend.login();
        // The file must exist before setup, because the row is asserted right after the screen is
        // built; formatBytes(2048) is then the expected text.
        try (FileOutputStream out = new FileOutputStream(new File(CacheManager.getCacheDir(BaseApp.getInstance()), "page.bin"))) {
            out.write(new byte[2048]);
        }
        settings = Robolectric.buildActivity(SetAcitivity.class).setup().get();
    }

    private void tapRow(String label) {
        ((View) withText(settings.getWindow().getDecorView(), label).getParent()).performClick();
    }

    private void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ok).performClick();
    }

    @Test
    public void showsVersionAndClearsTheCache() {
        View root = settings.getWindow().getDecorView();
        assertEquals(ChannelUtils.getAppVersion(settings), text(root, R.id.set_checkupdate_text_tv));
        assertEquals(FormatUtil.formatBytes(2048), text(root, R.id.set_clearcache_text_tv));
        tapRow("清除缓存");
        confirm();
        // The cleared size is polled for, and then the directory itself is checked to be 0 bytes.
        waitFor(() -> FormatUtil.formatBytes(0).equals(text(root, R.id.set_clearcache_text_tv)));
        assertEquals(0, CacheManager.getCacheSize(settings));
    }

    @Test
    public void checkUpdateOffersTheNewerVersionOrSaysUpToDate() {
        tapRow("检查更新");
        // The first check must offer an UpdateDialog; raising the installed versionName to 99.0
        // then makes the same check answer with the up-to-date toast.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        shadowOf(settings.getPackageManager()).getInternalMutablePackageInfo(settings.getPackageName()).versionName = "99.0";
        tapRow("检查更新");
        waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void contactAndProtocolRowsOpenTheirPages() {
        tapRow("联系我们");
        assertEquals(CallMeActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        tapRow("协议");
        // The protocol row must open a web page whose web_loadurl is the user's domain plus the
        // protocol path.
        assertEquals(UserPrefs.getInstance().domain() + "/artDetail/index.html#/protocol",
                shadowOf(settings).getNextStartedActivity().getStringExtra("web_loadurl"));
    }

    @Test
    public void thirtyTitleTapsShowTheUidAndLogOutOpensLogin() {
        CustomToolbar toolbar = settings.findViewById(R.id.toolbar);
        // After 29 taps the latest toast must not be the uid and the 30th shows it, so the
        // threshold is exactly 30.
        for (int i = 0; i < 29; i++) toolbar.titleView.performClick();
        assertNotEquals(UserPrefs.getInstance().getUid(), ShadowToast.getTextOfLatestToast());
        toolbar.titleView.performClick();
        assertEquals(UserPrefs.getInstance().getUid(), ShadowToast.getTextOfLatestToast());

        tapRow("退出登录");
        confirm();
        // Confirming logout must clear the login, start LoginActivity and finish the settings
        // screen.
        assertFalse(UserPrefs.getInstance().isLogin());
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }
}
