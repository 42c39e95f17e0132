/*
 * Turns each incoming Firebase data message that carries any payload into a local notification,
 * using its "title" and "message" keys. On Android 8.0 and later it first registers a notification
 * channel and builds against that channel. On older versions it builds the notification directly.
 * Both paths post under the same fixed id.
 */
package com.fenvavel.corona

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class MyFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        remoteMessage.data.apply {
            // A message with an empty data map posts nothing. A missing key gives a null title or
            // text instead of skipping the message.
            if (size > 0) {
                val title = remoteMessage.data["title"]
                val message = remoteMessage.data["message"]

                // NotificationChannel exists only from API 26 (O), so older devices take this
                // path.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    val builder = NotificationCompat.Builder(this@MyFirebaseMessagingService, "")
                    builder.apply {
                        setSmallIcon(R.drawable.app_icon)
                        setContentTitle(title)
                        setContentText(message)
                        setAutoCancel(true)
                        priority = 3
                    }

                    val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    // Posting with the fixed id 9999 replaces any notification still shown under
                    // that id, so only the latest message stays visible.
                    notificationManager.notify(9999, builder.build())

                } else {
                    val channelId = "채널"
                    val channelName = "채널명"
                    val description = "채널에 대한 설명."
                    val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    val importance = NotificationManager.IMPORTANCE_DEFAULT

                    val mChannel = NotificationChannel(channelId, channelName, importance)
                    mChannel.description = description
                    mChannel.enableLights(true)
                    mChannel.enableVibration(true)
                    mChannel.setShowBadge(false)
                    mChannel.vibrationPattern = longArrayOf(100, 200, 100, 200)
                    // From Android 8.0 a channel must exist before notify. Creating it again on
                    // every message with the same id keeps a single channel.
                    notificationManager.createNotificationChannel(mChannel)

                    val builder = NotificationCompat.Builder(this@MyFirebaseMessagingService, channelId)
                    builder.apply {
                        setSmallIcon(R.drawable.app_icon)
                        setContentTitle(title)
                        setContentText(message)
                        setChannelId(channelId)
                        setAutoCancel(true)
                        priority = 3
                    }

                    // Shares id 9999 with the older-device branch, so each new message overwrites
                    // the previous notification.
                    notificationManager.notify(9999, builder.build())
                }
            }
        }
    }
}
