package com.fentavel.valrevik.messaging

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MessagingServiceTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val manager = context.getSystemService(NotificationManager::class.java)

    private fun push(title: String, body: String, channel: String, url: String? = null) = RemoteMessage(Bundle().apply {
        putString("gcm.n.e", "1")
        putString("gcm.n.title", title)
        putString("gcm.n.body", body)
        putString("gcm.n.android_channel_id", channel)
        if (url != null) putString("url", url)
    })

    @Test
    fun aPushIsShownInItsChannelAndOpensItsUrl() {
        val service = Robolectric.setupService(MessagingService::class.java)
        service.onMessageReceived(push("Comet tonight", "Look west after dusk", "science", "https://example.org/comet"))
        service.onMessageReceived(push("New tour", "Try the Moon tour", "unknown"))

        val shown = shadowOf(manager).allNotifications
        assertEquals(2, shown.size)
        val science = shown.first { it.channelId == "science" }
        assertEquals("Comet tonight", shadowOf(science).contentTitle)
        assertEquals("Look west after dusk", shadowOf(science).contentText)
        assertEquals("https://example.org/comet", shadowOf(science.contentIntent).savedIntent.dataString)
        assertEquals("fentavel", shown.first { it != science }.channelId)
    }

    @Test
    fun nothingIsShownWhenTheUserTurnedNotificationsOffInTheAppOrInTheSystem() {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        preferences.edit().putBoolean("NOTIFICATIONS_ENABLED", false).commit()
        val service = Robolectric.setupService(MessagingService::class.java)
        service.onMessageReceived(push("Comet tonight", "Look west after dusk", "science"))
        assertTrue(shadowOf(manager).allNotifications.isEmpty())

        preferences.edit().putBoolean("NOTIFICATIONS_ENABLED", true).commit()
        shadowOf(manager).setNotificationsEnabled(false)
        service.onMessageReceived(push("Comet tonight", "Look west after dusk", "science"))
        assertTrue(shadowOf(manager).allNotifications.isEmpty())
    }
}
