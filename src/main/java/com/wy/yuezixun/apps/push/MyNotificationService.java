package com.wy.yuezixun.apps.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.wy.yuezixun.apps.R;

/**
 * Shows a push message handed on by UmengNotificationService (extra "UmengMsg", the message body)
 * as a notification that opens the app. A JSON body gives body.title and body.text; any other
 * text is shown as it came, under the app's name.
 */
public class MyNotificationService extends Service {
    private static final String CHANNEL = "push";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String msg = intent == null ? null : intent.getStringExtra("UmengMsg");
        if (!TextUtils.isEmpty(msg)) {
            show(msg);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    private void show(String msg) {
        String title = getString(R.string.app_name);
        String text = msg;
        try {
            JsonObject body = JsonParser.parseString(msg).getAsJsonObject().getAsJsonObject("body");
            String bodyTitle = body.get("title").getAsString();
            String bodyText = body.get("text").getAsString();
            title = bodyTitle;
            text = bodyText;
        } catch (RuntimeException e) {
            // not a message with a title and text: shown as it came
        }
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent open = getPackageManager().getLaunchIntentForPackage(getPackageName());
        manager.notify(msg.hashCode(), new NotificationCompat.Builder(this, CHANNEL)
                .setSmallIcon(R.mipmap.app_logo)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_UPDATE_CURRENT))
                .build());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
