/*
 * Lets one activity give another a callbacks object; SlideBackActivity passes null to detach it.
 */
package wy.prolib.slide;

import android.app.Application;

public interface ActivityLifecycleSetter {
    /**
     * Sets the lifecycle callbacks.
     */
    void setLifecycleCallbacks(Application.ActivityLifecycleCallbacks activityLifecycleCallbacks);
}
