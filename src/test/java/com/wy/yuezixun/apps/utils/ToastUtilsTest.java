/*
 * Checks that ToastUtils.showToast works when called off the main thread: the toast is posted to
 * the main looper and appears once that looper runs.
 */
package com.wy.yuezixun.apps.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToastUtilsTest {

    @Test
    public void toastFromAnotherThreadShowsOnTheMainLooper() throws Exception {
        Thread bridge = new Thread(() -> ToastUtils.showToast("复制成功"));
        bridge.start();
        bridge.join();
        // join only ensures the call has returned; idling the main looper runs the posted toast.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }
}
