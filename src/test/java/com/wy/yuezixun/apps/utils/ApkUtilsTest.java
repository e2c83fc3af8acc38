/*
 * Checks that ApkUtils reads and rewrites the comment of the app's own APK zip, and that LoginReq
 * sends that comment as pInfo.
 */
package com.wy.yuezixun.apps.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.wy.yuezixun.apps.api.request.LoginReq;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ApkUtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void writtenCommentIsReadBackAsTheLoginInviter() throws Exception {
        // A real zip in a temporary folder; pointing sourceDir at it makes it the APK that
        // getZipComment reads.
        File apk = folder.newFile("app.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            // This comment is longer than the one written later, so the rewrite must replace it
            // whole rather than overwrite its start.
            zip.setComment("an older and longer comment");
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(new byte[]{1, 2, 3});
        }
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().sourceDir = apk.getPath();
        assertEquals("an older and longer comment", ApkUtils.getZipComment(app));

        ApkUtils.writeZipComment(apk, "邀请@42");
        // The standard ZipFile reader must still open the rewritten archive and see the new
        // comment.
        try (ZipFile zip = new ZipFile(apk)) {
            assertEquals("邀请@42", zip.getComment());
        }
        assertEquals("邀请@42", ApkUtils.getZipComment(app));
        // Building a login request reads the same comment into pInfo, even when every argument is
        // empty.
        assertEquals("邀请@42", new LoginReq("", "", "", "", "").pInfo);
    }
}
