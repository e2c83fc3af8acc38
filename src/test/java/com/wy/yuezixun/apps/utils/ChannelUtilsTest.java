/*
 * Checks ChannelUtils.getChannel: it reads the channel from the manifest meta-data and returns an
 * empty string, not null, when the package has no meta-data.
 */
package com.wy.yuezixun.apps.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChannelUtilsTest {

    @Test
    public void channelComesFromManifestAndIsEmptyNotNullWhenMissing() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("yuezixun", ChannelUtils.getChannel(app));

        // Removing the meta-data bundle from Robolectric's package record simulates a build
        // without a channel.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = null;
        assertEquals("", ChannelUtils.getChannel(app));
    }
}
