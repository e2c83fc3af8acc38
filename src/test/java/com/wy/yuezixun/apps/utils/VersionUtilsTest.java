/*
 * Checks VersionUtils.compare: 1 only when the second version is newer, -1 when it is older, 0
 * when equal or when either side is empty or null.
 */
package com.wy.yuezixun.apps.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class VersionUtilsTest {

    @Test
    public void onlyANewerServerVersionGivesOne() {
        // Parts compare as numbers, so 9 < 10, and a missing part counts as zero.
        assertEquals(1, VersionUtils.compare("1.9.0", "1.10"));
        assertEquals(0, VersionUtils.compare("1.0", "1.0.0"));
        assertEquals(-1, VersionUtils.compare("2.0.1", "2.0"));
        assertEquals(0, VersionUtils.compare("1.0.0", ""));
        assertEquals(0, VersionUtils.compare(null, "2.0"));
    }
}
