/*
 * Stand-in for the Umeng push SDK's Meizu channel receiver (not served; Meizu's push service can't
 * be had). No Meizu push reaches this machine, so there is nothing to handle.
 */
package com.umeng.message.meizu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UmengMeizuPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
