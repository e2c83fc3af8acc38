/*
 * Base activity that stays in ActivityStack from onCreate until onDestroy. After being destroyed,
 * it notifies the callbacks object set through setLifecycleCallbacks. SlideBackActivity relies on
 * this to learn when the activity beneath it goes away.
 */
package wy.prolib.slide;

import android.app.Application;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public abstract class ActivityInterfaceImpl extends AppCompatActivity implements ActivityLifecycleSetter {
    private Application.ActivityLifecycleCallbacks mActivityLifecycleCallbacks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.registerActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.unregisterActivity(this);
        // Holds one listener at most; a later set replaces it, and null clears it.
        if (mActivityLifecycleCallbacks != null) {
            mActivityLifecycleCallbacks.onActivityDestroyed(this);
        }
    }

    @Override
    public void setLifecycleCallbacks(Application.ActivityLifecycleCallbacks activityLifecycleCallbacks) {
        mActivityLifecycleCallbacks = activityLifecycleCallbacks;
    }
}
