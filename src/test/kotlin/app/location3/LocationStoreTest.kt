/*
 * Checks that each location emitted to LocationStore becomes its current location, while only a
 * GPS-sourced fix is written to the uni_location_persistence preferences.
 */
package app.location3

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.data.geo.LocationSource
import app.data.geo.UniLocation
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocationStoreTest {

    @Test
    fun locationUpdatesSetTheObserverLocationAndOnlyGpsFixesAreSaved() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val store = LocationStore(context, UserContextStore(context, TimeStore()))
        val saved = context.getSharedPreferences("uni_location_persistence", Context.MODE_PRIVATE)
        val updates = LocationStoreCollector(store, 2)

        val network = UniLocation(45.76, 4.84, 170.0, source = LocationSource.MANUAL)
        updates.emit(network)
        assertEquals(network, store.locationFlow.value)
        // A MANUAL location updates the flow but leaves the saved-GPS flag unset.
        assertFalse(saved.getBoolean("uni.location.lastGPS.hasSaved", false))

        val gps = UniLocation(48.85, 2.35, 35.0, source = LocationSource.GPS)
        updates.emit(gps)
        // fetchLocationOnce returns the GPS fix that was just emitted.
        assertEquals(gps, store.fetchLocationOnce(1_000))
        assertTrue(saved.getBoolean("uni.location.lastGPS.hasSaved", false))
        // The latitude is saved as a Float, which cannot hold 48.85 exactly, hence the 1e-4
        // tolerance.
        assertEquals(48.85f, saved.getFloat("uni.location.lastGPS.latitude", 0f), 1e-4f)
    }
}
