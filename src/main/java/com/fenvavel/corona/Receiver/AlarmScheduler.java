/*
 * Computes a fallback time of today's or tomorrow's NOTIFYCATION_TIME on the full hour. It prefers
 * the nextNotifyTime stored in the daily_alarm preferences while that is still in the future. It
 * then sets one RTC_WAKEUP alarm for AlarmReceiver at that instant.
 */
package com.fenvavel.corona.Receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.fenvavel.corona.Values.KeyValues;

import java.util.Calendar;

/**
 * Arms the daily reminder: one alarm that fires AlarmReceiver at the stored next notify time, or at
 * the next KeyValues.NOTIFYCATION_TIME o'clock when none is stored ahead. AlarmReceiver stores the next
 * day's time and calls this again.
 */
public final class AlarmScheduler {

    public static void schedule(Context context) {
        Calendar next = Calendar.getInstance();
        next.set(Calendar.HOUR_OF_DAY, KeyValues.NOTIFYCATION_TIME);
        next.set(Calendar.MINUTE, 0);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        // If the hour has already come today, the fallback moves to the same hour tomorrow.
        if (next.getTimeInMillis() <= System.currentTimeMillis()) {
            next.add(Calendar.DATE, 1);
        }
        // A missing key yields the fallback, and a stored time already in the past is replaced
        // just below.
        long triggerAt = context.getSharedPreferences("daily_alarm", Context.MODE_PRIVATE)
                .getLong("nextNotifyTime", next.getTimeInMillis());
        if (triggerAt <= System.currentTimeMillis()) {
            triggerAt = next.getTimeInMillis();
        }

        Intent intent = new Intent(context, AlarmReceiver.class);
        // Request code 0 with the same intent gives the same PendingIntent on every call, so
        // setting it again replaces the earlier alarm rather than adding a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent);
        }
    }
}
