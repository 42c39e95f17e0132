/*
 * Calls AlarmReceiver.onReceive directly and checks its two effects. First, it posts notification
 * 1, titled alertTitle, which opens MainActivity. Second, the next trigger time stored in the
 * daily_alarm preferences under nextNotifyTime must fall on tomorrow at hour 10. The next
 * AlarmManager alarm must fire at that same instant and target AlarmReceiver again, so the
 * reminder keeps rescheduling itself.
 */
package com.fenvavel.corona.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.fenvavel.corona.Activity.MainActivity;
import com.fenvavel.corona.R;
import com.fenvavel.corona.Receiver.AlarmReceiver;
import com.google.firebase.FirebaseApp;

import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/** The daily reminder: posts its notification and arms tomorrow's alarm. */
@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

    @After
    public void tearDown() {
        FirebaseApp.clearInstancesForTest();
    }

    @Test
    public void reminderPostsNotificationOpeningMainAndArmsTomorrowsAlarm() {
        Context context = RuntimeEnvironment.getApplication();
        // An empty intent is passed, so both effects must come about without any extras.
        new AlarmReceiver().onReceive(context, new Intent());

        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(notifications).getNotification(1);
        assertNotNull(posted);
        assertEquals(context.getString(R.string.alertTitle), posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(MainActivity.class.getName(),
                shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());

        // Only the day of year and the hour are compared, so the minute is left free. If nothing
        // was stored, getLong's default 0 lands on a different day and fails the check.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        long stored = context.getSharedPreferences("daily_alarm", Context.MODE_PRIVATE).getLong("nextNotifyTime", 0);
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(stored);
        assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), next.get(Calendar.DAY_OF_YEAR));
        assertEquals(10, next.get(Calendar.HOUR_OF_DAY));

        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // The scheduled trigger must equal the stored millisecond value exactly, so the preference
        // and the alarm cannot drift apart.
        assertEquals(stored, alarm.getTriggerAtMs());
        assertEquals(AlarmReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }
}
