/*
 * Turns incoming Firebase Cloud Messaging data payloads into one system notification.
 * onMessageReceived reads the optional title, message and url keys, using empty strings for any
 * that are missing. It adds a tap action that opens the url only when AngleUtils.isValidUrl
 * accepts it. Because the notification id is fixed at 9900, each new message replaces the one
 * shown before it.
 */
package com.fentavel.valrevik.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.fentavel.valrevik.android.R
import f3.AngleUtils

class MessagingService : FirebaseMessagingService() {
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Check if message contains a data payload.
        if (remoteMessage.data.isNotEmpty()) {
            // Compose and show notification
            val messageTitle = if (remoteMessage.data.containsKey("title")) {
                remoteMessage.data["title"]
            } else {
                ""
            } ?: ""
            val messageBody = if (remoteMessage.data.containsKey("message")) {
                remoteMessage.data["message"]
            }  else {
                ""
            } ?: ""
            val url = if (remoteMessage.data.containsKey("url")) {
                remoteMessage.data["url"]
            } else {
                ""
            } ?: ""

            var resultIntent: Intent? = null
            if (AngleUtils.isValidUrl(url)) {
                resultIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // Without an accepted url there is no pending intent, and the notification is posted
            // with no tap action. FLAG_ONE_SHOT lets the intent be sent only once.
            val resultPendingIntent: PendingIntent? = if (resultIntent == null) null else
                PendingIntent.getActivity(this, 9900, resultIntent,PendingIntent.
                FLAG_ONE_SHOT)

            // The builder and the channel created below must share this id, because on Oreo and
            // later a notification posted to a channel that does not exist is not shown.
            val channelId = "Fentavel"
            val builder = NotificationCompat.Builder(this,channelId)
                .setSmallIcon(R.drawable.ic_logo_square_white_bg_transparent)
                .setColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .setContentTitle(messageTitle)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
            if (resultPendingIntent != null) {
                builder.setContentIntent(resultPendingIntent)
            }

            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Since android Oreo notification channel is needed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating a channel whose id already exists makes no duplicate, so this can run
                // on every message.
                val channel = NotificationChannel(channelId, "Nightsky",
                        NotificationManager.IMPORTANCE_HIGH)
                notificationManager.createNotificationChannel(channel)
            }

            notificationManager.notify(9900, builder.build())

        }
    }


    override fun onNewToken(newToken: String) {
        // The new token is not registered anywhere
    }
}
