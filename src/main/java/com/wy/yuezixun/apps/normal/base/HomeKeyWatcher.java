/*
 * Reports Home key presses by listening for the system's close-system-dialogs broadcast and
 * checking its reason extra. setListener must come before register, because it creates the
 * receiver that register and unregister use; without it both calls do nothing. The public
 * registered flag is set by register and cleared by unregister.
 */
package com.wy.yuezixun.apps.normal.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class HomeKeyWatcher {

    private Context mContext;
    private HomeKeyListener listener;
    private IntentFilter filter;
    private HomeKeyReceiver receiver;
    public boolean registered;

    public interface HomeKeyListener {
        void onHomeKeyPressed();
    }

    public HomeKeyWatcher(Context context){
        this.mContext = context;
        filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    /**
     * Each call builds a fresh receiver, so calling this while registered would leave unregister
     * pointing at a receiver that was never registered.
     */
    public void setListener(HomeKeyListener listener){
        this.listener = listener;
        receiver = new HomeKeyReceiver();
    }

    public void register() {
        if (mContext != null && receiver != null){
            mContext.registerReceiver(receiver, filter);
            registered = true;
        }
    }

    public void unregister() {
        if (mContext != null && receiver != null){
            mContext.unregisterReceiver(receiver);
            registered = false;
        }
    }

    public boolean isRegistered() {
        return registered;
    }

    // 内部类
    class HomeKeyReceiver extends BroadcastReceiver {
        final String reasonKey = "reason";
        final String recentAppsKey = "recentapps";
        final String homeKeyValue = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(reasonKey);
                // Only the homekey reason reaches the listener; other reasons and a missing
                // listener are ignored.
                if (reason != null){
                    if (listener != null){
                        if (reason.equals(homeKeyValue)) {
                            listener.onHomeKeyPressed();
                        } else if (reason.equals(recentAppsKey)) {
                            // 最近应用键对应的事件
                        }
                    }
                }
            }
        }
    }
}
