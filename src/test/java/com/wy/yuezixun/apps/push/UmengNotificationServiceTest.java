/*
 * Feeds a push body to UmengNotificationService as the host would deliver it. The intent that
 * service starts for MyNotificationService is taken from the application's queue of started
 * services, and MyNotificationService is run with it. The test then reads the newest notification
 * from the notification manager. A JSON body supplies the title and text. A plain string keeps the
 * app's fixed title and becomes the text as it stands.
 */
package com.wy.yuezixun.apps.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * A push message as the host delivers it to UmengNotificationService, handed on to
 * MyNotificationService, ends as a notification.
 */
@RunWith(RobolectricTestRunner.class)
public class UmengNotificationServiceTest {

    private Notification push(String body) {
        // The message travels in the intent's "body" extra, and one start command is run on the
        // service.
        Robolectric.buildService(UmengNotificationService.class, new Intent().putExtra("body", body))
                .create().startCommand(0, 1);
        Intent handedOn = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The first service only hands the message on; checking the component makes sure it went
        // to MyNotificationService.
        assertEquals(MyNotificationService.class.getName(), handedOn.getComponent().getClassName());
        Robolectric.buildService(MyNotificationService.class, handedOn).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(manager).getAllNotifications();
        // Notifications are read newest last, so the second push in a test reads its own
        // notification and not the first one.
        return all.get(all.size() - 1);
    }

    @Test
    public void pushMessageShowsANotificationWithItsText() {
        // The "body" object inside the message supplies both the title and the text.
        Notification n = push("{\"msg_id\":\"m1\",\"body\":{\"title\":\"新文章\",\"text\":\"今日热点已更新\"}}");
        assertEquals("新文章", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("今日热点已更新", n.extras.getString(Notification.EXTRA_TEXT));

        // A body that is not JSON is still shown, under the fixed title.
        n = push("plain message");
        assertEquals("阅资讯", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("plain message", n.extras.getString(Notification.EXTRA_TEXT));
    }
}
