/*
 * Drives the MessagingService that the manifest registers directly, feeding it RemoteMessage
 * bundles built by push, then reads back what NotificationManager recorded. One test checks that a
 * message lands in the channel it names, falls back to fentavel for an unknown channel and opens
 * its url. The other checks that the in-app preference and the system-wide switch each suppress
 * notifications on their own. stopAppKoin runs after each test.
 */
package com.fentavel.valrevik.messaging

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import com.fentavel.valrevik.AppTestRunner
import com.google.firebase.messaging.RemoteMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import testing.stopAppKoin

/** Push messages as the app starts (ValreVikApplication creates the channels): FCM hands its message to the service that the manifest registers. */
@RunWith(AppTestRunner::class)
class MessagingServiceTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val manager = context.getSystemService(NotificationManager::class.java)!!

    /**
     * Builds the bundle in FCM's wire form, where RemoteMessage reads the notification's title,
     * body and channel from the gcm.n.* keys. url is added as a plain data key only when one is
     * given.
     */
    private fun push(title: String, body: String, channel: String, url: String? = null) = RemoteMessage(Bundle().apply {
        putString("gcm.n.e", "1")
        putString("gcm.n.title", title)
        putString("gcm.n.body", body)
        putString("gcm.n.android_channel_id", channel)
        if (url != null) putString("url", url)
    })

    @After
    fun tearDown() = stopAppKoin()

    @Test
    fun aPushIsShownInItsChannelAndOpensItsUrl() {
        // Queries the services in this package that answer the MESSAGING_EVENT action, so the test
        // fails if the manifest registers none, several, or a different class.
        val registered = context.packageManager.queryIntentServices(Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.packageName), 0)
        assertEquals(MessagingService::class.java.name, registered.single().serviceInfo.name)
        val service = Robolectric.setupService(MessagingService::class.java)
        service.onMessageReceived(push("Comet tonight", "Look west after dusk", "science", "https://example.org/comet"))
        // The channel id unknown matches none of the three channels the application creates, and
        // the assertions below expect this push to appear in fentavel instead.
        service.onMessageReceived(push("New tour", "Try the Moon tour", "unknown"))

        val shown = shadowOf(manager).allNotifications
        assertEquals(2, shown.size)
        val science = shown.first { it.channelId == "science" }
        assertEquals("Comet tonight", shadowOf(science).contentTitle)
        assertEquals("Look west after dusk", shadowOf(science).contentText)
        // contentIntent is a PendingIntent, and its shadow exposes the wrapped Intent, whose data
        // string must equal the pushed url.
        assertEquals("https://example.org/comet", shadowOf(science.contentIntent).savedIntent.dataString)
        assertEquals("fentavel", shown.first { it != science }.channelId)
        assertEquals(NotificationManager.IMPORTANCE_HIGH, manager.getNotificationChannel("science").importance)
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, manager.getNotificationChannel("fentavel").importance)
    }

    @Test
    fun nothingIsShownWhenTheUserTurnedNotificationsOffInTheAppOrInTheSystem() {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        // commit writes synchronously, so the value is stored before the service handles the next
        // message.
        preferences.edit().putBoolean("NOTIFICATIONS_ENABLED", false).commit()
        val service = Robolectric.setupService(MessagingService::class.java)
        service.onMessageReceived(push("Comet tonight", "Look west after dusk", "science"))
        assertTrue(shadowOf(manager).allNotifications.isEmpty())

        preferences.edit().putBoolean("NOTIFICATIONS_ENABLED", true).commit()
        // With the app preference back on, only the system switch is off here, so the empty list
        // shows that each setting blocks notifications by itself.
        shadowOf(manager).setNotificationsEnabled(false)
        service.onMessageReceived(push("Comet tonight", "Look west after dusk", "science"))
        assertTrue(shadowOf(manager).allNotifications.isEmpty())
    }
}
