/*
 * Checks that PrefsUtils.getInstance, getPrefs and getPreferences reach one shared store, whether
 * given an activity or the application.
 */
package com.wy.yuezixun.apps.utils;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsUtilsTest {

    @Test
    public void allThreeNamesReachOneStore() {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        // Written through an activity and read through the application, so the store must not
        // depend on the context passed.
        PrefsUtils.getInstance(activity).putString("qrcode", "http://qr");
        assertEquals("http://qr", PrefsUtils.getPrefs(app).getString("qrcode", ""));
        assertEquals("http://qr", PrefsUtils.getPreferences(app).getString("qrcode", ""));

        // clear through one accessor empties what the other accessors see.
        PrefsUtils.getInstance(app).clear();
        assertEquals("", PrefsUtils.getInstance(activity).getString("qrcode", ""));
    }
}
