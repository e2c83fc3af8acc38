/*
 * Stand-in for the LinkedME SDK's constants (not served): request paths and post keys that the
 * SDK request classes in com/microquation/linkedme/android/b use.
 */
package com.microquation.linkedme.android.util;

public class c {

    /** Request paths. */
    public enum h {
        GetURL("url"), RegisterClose("close"), RegisterInstall("install"), RegisterOpen("open"),
        APPList("applist"), LC("lc"), GAL("gal"), TrackingCustomPoint("track/custom"),
        TrackingLogin("track/login"), TrackingPay("track/pay"), TrackingRegister("track/register");

        private final String path;

        h(String path) {
            this.path = path;
        }

        public String a() {
            return path;
        }
    }

    /** Post body keys. */
    public enum a_2 {
        GoogleAdvertisingID("google_advertising_id"), LATVal("lat_val");

        private final String key;

        a_2(String key) {
            this.key = key;
        }

        public String a() {
            return key;
        }
    }
}
