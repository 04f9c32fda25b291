/*
 * Starts EVService with a VALREVIK_IP extra and follows it through start and destroy. After start
 * it must show the starting notification, register itself in the ValreVikState holder, pass the
 * address to NetworkState as its gateway, register its network callback and hold a wake lock.
 * After destroy the callback is gone, neither the wake lock nor the Wi-Fi lock is held, and the
 * holder reports stopped. Both holders are reached through the application context.
 */
package com.fentavel.unicore.core.evsoftlinker

import android.app.Application
import android.app.Notification
import android.content.Intent
import android.net.ConnectivityManager
import androidx.test.core.app.ApplicationProvider
import app.events3.NetworkState
import app.events3.ValreVikState
import com.fentavel.unicore.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowPowerManager

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EVServiceTest {

    @Test
    fun linkServiceRunsInTheForegroundForTheGivenTelescopeAndLetsGoWhenDestroyed() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        // The extra carries the telescope address, and it must come back unchanged as
        // NetworkState's gateway.
        val intent = Intent(context, EVService::class.java).putExtra("VALREVIK_IP", "127.0.0.1")
        val controller = Robolectric.buildService(EVService::class.java, intent).create().startCommand(0, 1)
        val service = controller.get()
        val connectivity = shadowOf(context.getSystemService(ConnectivityManager::class.java))

        val notification = shadowOf(service).lastForegroundNotification
        assertEquals(context.getString(R.string.comm_notification_starting),
            notification.extras.getString(Notification.EXTRA_TEXT))
        assertSame(service, ValreVikState.holder.getState(context).service)
        assertEquals("127.0.0.1", NetworkState.holder.getState(context).gateway)
        assertTrue(connectivity.networkCallbacks.contains(service.networkCallback))
        // getLatestWakeLock returns the most recently created wake lock in the process, so this
        // check assumes the service's lock is the last one made before it.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld)

        controller.destroy()
        assertFalse(connectivity.networkCallbacks.contains(service.networkCallback))
        // wifiLock is dereferenced with !!, so a service that never created its Wi-Fi lock fails
        // here with a NullPointerException rather than an assertion error.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld || service.wifiLock!!.isHeld)
        assertTrue(ValreVikState.holder.getState(context).stopped)
    }
}
