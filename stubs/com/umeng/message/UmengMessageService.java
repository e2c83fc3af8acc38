/*
 * Stand-in for the Umeng push SDK's message service (not served; the push server can't be had).
 * A push message reaches the app as the intent the host uses to start the app's subclass (the
 * message body under "body"): each start hands that intent to onMessage, then the service stops.
 */
package com.umeng.message;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class UmengMessageService extends Service {

    public abstract void onMessage(Context context, Intent intent);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            onMessage(this, intent);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
