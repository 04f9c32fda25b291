/*
 * Starts LocationForegroundService under Robolectric and reads its shadow. Starting must put it in
 * the foreground with notification id 13008 on uni_location_channel, a channel that exists in
 * NotificationManager afterwards. Destroying the service must take it out of the foreground.
 */
package com.fentavel.uniModulesAndroid.uniLocationModule.core

import android.app.Application
import android.app.NotificationManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocationForegroundServiceTest {

    @Test
    fun startingTheServiceKeepsItInTheForegroundWithItsOwnNotification() {
        // create() runs onCreate and startCommand(0, 1) runs onStartCommand with no flags and
        // start id 1, so startForeground has to be called in one of these two.
        val controller = Robolectric.buildService(LocationForegroundService::class.java).create().startCommand(0, 1)
        val service = controller.get()

        val notification = shadowOf(service).lastForegroundNotification
        assertNotNull(notification)
        assertEquals(13008, shadowOf(service).lastForegroundNotificationId)
        assertEquals("uni_location_channel", notification.channelId)
        assertNotNull(service.getSystemService(NotificationManager::class.java)!!.getNotificationChannel("uni_location_channel"))

        controller.destroy()
        assertEquals(true, shadowOf(service).isForegroundStopped)
    }
}
