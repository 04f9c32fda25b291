/*
 * Turns each incoming push message into a local notification, taking title, text and link from the
 * data payload first and from the notification payload second. Nothing is shown when the app's
 * NOTIFICATIONS_ENABLED preference or the system notification setting is off. Each notification
 * gets a fresh id from a counter in the companion object, reserved under a lock and written to
 * default shared preferences. That id also keys the tap intent.
 */
package com.fentavel.valrevik.messaging

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.preference.PreferenceManager

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.fentavel.valrevik.R

import java.util.Objects

/**
 * This class receives push messages from Firebase Cloud Messaging and trigger a notification
 */
class MessagingService : FirebaseMessagingService() {

    override fun onNewToken(token: String) {

    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Check if message contains a notification payload.

        val body = remoteMessage.notification?.body
        val notification = remoteMessage.notification
        val map = remoteMessage.data
        val isEmpty = remoteMessage.data.isEmpty()
        val data = Objects.toString(map)

        val preferences = PreferenceManager.getDefaultSharedPreferences(this)

        // check if global push notifications are enabled
        val areAllNotificationsEnabled = preferences.getBoolean("NOTIFICATIONS_ENABLED", true)
        // A missing preference counts as enabled, so only an explicit false stops the message.
        if (!areAllNotificationsEnabled) {
            return
        }

        // check if system global push notifications are enabled
        val notificationManager =
            ContextCompat.getSystemService(this, NotificationManager::class.java)
        // A null manager is treated the same as notifications disabled by the system.
        if (notificationManager?.areNotificationsEnabled() != true) {
            return
        }

        // handle possible data only message
        var title: String = ""
        // The data title wins: data "Sale" with notification "Hi" shows "Sale", and with neither
        // the title is empty.
        if (remoteMessage.data.containsKey("title")) {
            title = remoteMessage.data["title"] ?: remoteMessage.notification?.title ?: ""
        } else {
            title = if (remoteMessage.notification?.title != null) {
                remoteMessage.notification?.title ?: ""
            } else {
                ""
            }
        }

        // handle possible data only message
        var text: String = ""
        if (remoteMessage.data.containsKey("message")) {
            text = remoteMessage.data["message"] ?: remoteMessage.notification?.body ?: ""
        } else {
            text = if (remoteMessage.notification?.body != null) {
                remoteMessage.notification?.body ?: ""
            } else {
                ""
            }
        }

        // process url at the end of push notification
        var uri = if (remoteMessage.data.containsKey("url")) {
            val data = remoteMessage.data["url"] ?: ""
            // A present but empty data url gives no link, without falling back to the image URL.
            if (data.isNotEmpty()) Uri.parse(data) else null
        } else {
            // The notification image URL becomes the tap link only when the data has no url key.
            remoteMessage.notification?.imageUrl
        }
        val intent = uri?.let { Intent(Intent.ACTION_VIEW, it) }
        intent?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        // reserve a notification id and persist the next one
        val localNotificationId = synchronized(notificationLock) {
            // The lock keeps the read, the increment and the persist together, so concurrent
            // messages get distinct ids. Starting from -1, the first message uses -1 and stores 0.
            val notificationId = lastNotificationId
            lastNotificationId++
            preferences.edit {
                putInt("LAST_NOTIFICATION_ID", lastNotificationId)
            }
            notificationId
        }

        // Create channel ID
        val channelId = when (remoteMessage.notification?.channelId) {
            "marketing" -> "marketing"
            "science" -> "science"
            "fentavel" -> "fentavel"
            else -> "fentavel"
        }

        // Compose notification
        val builder = NotificationCompat.Builder(this, channelId)

        builder.setSmallIcon(R.drawable.ic_notification)
        builder.setContentTitle(title)
        builder.setContentText(text)
        builder.setAutoCancel(true)
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))

        if (intent != null) {
            // Using the notification id as the request code keeps each notification's
            // PendingIntent distinct rather than reusing one that carries another URI.
            val pendingIntent = PendingIntent.getActivity(
                this, localNotificationId, intent,
                PendingIntent.FLAG_IMMUTABLE
            )
            builder.setContentIntent(pendingIntent)
        }

        val manager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        manager.notify(localNotificationId, builder.build())
    }

    companion object {
        /**
         * Shared by all service instances, and this file changes it only inside notificationLock.
         */
        var lastNotificationId: Int = -1
        private val notificationLock = Any()
    }
}
