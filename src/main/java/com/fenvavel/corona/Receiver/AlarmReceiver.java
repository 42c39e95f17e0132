/*
 * Posts the daily reminder notification that opens MainActivity, then saves tomorrow's trigger
 * time in the "daily_alarm" preferences and asks AlarmScheduler to schedule again. The save and
 * the reschedule happen only when the notification service is available.
 */
package com.fenvavel.corona.Receiver;

import androidx.core.app.NotificationCompat;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.fenvavel.corona.Activity.MainActivity;
import com.fenvavel.corona.R;
import com.fenvavel.corona.Values.KeyValues;

import java.util.Calendar;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {


        NotificationManager notifyManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);


        Intent intentNotify = new Intent(context, MainActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, an existing MainActivity is brought forward instead of
        // stacked again.
        intentNotify.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP );


        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intentNotify, 0);


        // 오레오 버전 예외처리
        String channelId = "default"; // 채널 ID
        NotificationCompat.Builder builder = null;


        // From API 26 notifications need a channel. Creating the same ID on every receive is
        // allowed, because the system keeps a single channel per ID.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {     //버전 오레오 이상일 경우
            builder = new NotificationCompat.Builder(context, channelId);

            builder.setSmallIcon(R.drawable.app_icon);
            NotificationChannel channel =null;
            // 채널을 생성합니다.
            channel = new NotificationChannel(
                    channelId,
                    "Corona Notification",
                    // 채널의 중요도 설정
                    NotificationManager.IMPORTANCE_HIGH);
            // 채널에 다양한 옵션을 설정할 수 있습니다.
            channel.setDescription("매일 정해진 시간에 알람합니다.");
            // 채널을 시스템에 등록합니다.
            if (notifyManager != null) notifyManager.createNotificationChannel(channel);
        }


        // 오레오 미만일 경우
        else{

            // Below API 26 the channel ID is ignored by the builder.
            builder = new NotificationCompat.Builder(context, channelId);

            builder.setSmallIcon(R.mipmap.ic_launcher);
        }


        builder.setAutoCancel(true);
        builder.setDefaults(NotificationCompat.DEFAULT_ALL);


//타이틀바, 캐럿, 글씨설정


        builder.setWhen(System.currentTimeMillis());
        builder.setTicker("{Time to watch some cool stuff!}");

        builder.setContentTitle(context.getResources().getString(R.string.alertTitle));
       builder.setContentText(context.getResources().getString(R.string.alertText));
        builder.setContentInfo("INFO");

        builder.setContentIntent(pendingIntent);

        if (notifyManager != null) {
            // The fixed ID 1 makes each day's notification replace the previous one.
            notifyManager.notify(1, builder.build());


            // The next time is tomorrow at NOTIFYCATION_TIME hour with minutes and seconds zeroed.
            // Milliseconds keep their current value.
            Calendar nextNotifyTime =Calendar.getInstance();
            nextNotifyTime.add(Calendar.DATE, 1);
            nextNotifyTime.set(Calendar.HOUR_OF_DAY, KeyValues.NOTIFYCATION_TIME);
            nextNotifyTime.set(Calendar.MINUTE, 0);
            nextNotifyTime.set(Calendar.SECOND, 0);

            SharedPreferences.Editor editor= context.getSharedPreferences("daily_alarm", Context.MODE_PRIVATE).edit();
            editor.putLong("nextNotifyTime", nextNotifyTime.getTimeInMillis());
            editor.apply();

            // The time is saved before scheduling, with apply writing it in the background.
            AlarmScheduler.schedule(context);
        }

    }
}
