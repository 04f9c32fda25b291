/*
 * Checks that a network time set on NetworkTimeSync reaches its listeners, and that a later time
 * not flagged as from the network leaves the stored network time alone.
 */
package app.location2

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NetworkTimeSyncTest {

    @Test
    fun networkTimeReachesListenersAndADeviceClockTimeDoesNotReplaceIt() {
        val sync = NetworkTimeSync(ApplicationProvider.getApplicationContext<Application>())
        val times = LinkedBlockingQueue<Long>()
        sync.addListener { times.put(it) }
        // Drops the first value delivered after registering, so the poll below sees the one caused
        // by setNetworkTime.
        times.take()

        sync.setNetworkTime(1_000_000_000L, true)
        val sent = times.poll(5, TimeUnit.SECONDS)
        // The range allows up to 10 s past the time that was set.
        assertTrue("listener got $sent", sent != null && sent in 1_000_000_000L..1_000_010_000L)

        sync.setNetworkTime(2_000_000_000L, false)
        assertEquals(1_000_000_000L, sync.networkTime)
        assertTrue(sync.fromNetwork)
    }
}
