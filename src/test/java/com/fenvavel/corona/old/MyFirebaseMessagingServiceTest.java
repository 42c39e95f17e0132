/*
 * Starts MyFirebaseMessagingService through Robolectric and feeds it built RemoteMessages. A
 * message carrying title and message data must post notification 9999 with those as its title and
 * text. That notification must have a small icon and use a channel that exists in
 * NotificationManager. A message without data must post nothing.
 */
package com.fenvavel.corona.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.fenvavel.corona.MyFirebaseMessagingService;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Push messages: a data message posts its notification on the service's channel. */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @After
    public void tearDown() {
        FirebaseApp.clearInstancesForTest();
    }

    @Test
    public void dataMessagePostsNotificationWithTitleAndText() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // Only the data entries title and message feed the notification, as the assertions below
        // check.
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("title", "Push title").addData("message", "Push text").build());

        NotificationManager notifications = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(notifications).getNotification(9999);
        assertNotNull(posted);
        assertEquals("Push title", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Push text", posted.extras.getString(Notification.EXTRA_TEXT));
        assertNotNull(posted.getSmallIcon());
        // A non-null channel lookup shows the service created the channel it posts on; on Android
        // 8 and later a notification needs a registered channel to show.
        assertNotNull(notifications.getNotificationChannel(posted.getChannelId()));
    }

    @Test
    public void messageWithoutDataPostsNothing() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // A message with no data at all must be skipped, which leaves the notification list empty.
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").build());

        NotificationManager notifications = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }
}
