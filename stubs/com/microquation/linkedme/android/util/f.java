/*
 * Stand-in for the LinkedME SDK's device info (not served). This device has no advertising id.
 */
package com.microquation.linkedme.android.util;

public class f {

    /** The advertising id, or null when there is none. */
    public String s() {
        return null;
    }

    /** Whether ad tracking is limited. */
    public boolean t() {
        return true;
    }
}
