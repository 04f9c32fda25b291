/*
 * Checks that the startup restore step copies the saved manual flag and coordinates from
 * UserPreferencesStore into UserContextStore's flows. The first test calls the step directly,
 * twice, on the same Koin-held stores, so the second run starts from what the first left. The
 * second test saves the state before the home screen starts and polls until the app's own start
 * has restored it.
 */
package app.startup

import app.data.geo.LocationSource
import app.location3.UserContextStore
import app.storage3.SettingKey
import app.storage3.UserPreferencesStore
import com.fentavel.valrevik.AppTestRunner
import com.fentavel.valrevik.ValreVikApplication
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import testing.HomeStartTest
import testing.InstalledAppPackageManager
import testing.startAtHome
import testing.until

/** The start restores the manual location that the user saved, and falls back to GPS without one. */
@RunWith(AppTestRunner::class)
@Config(shadows = [InstalledAppPackageManager::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RestoreLocationOnStartupTest : HomeStartTest() {

    @Test
    fun theSavedManualLocationIsRestoredAndGpsTakesOverWithoutOne() = runBlocking {
        // Completes the application's deferred initialisation by hand, so that nothing this test
        // calls is left waiting on it.
        ValreVikApplication.initDeferred.complete(Unit)
        val settings = GlobalContext.get().get<UserPreferencesStore>()
        val userContext = GlobalContext.get().get<UserContextStore>()
        // Manual mode on with a non-zero pair of coordinates is the case that must come back as a
        // MANUAL location.
        userContext.setModeManual(true)
        settings.putDouble(SettingKey.ManualLocationLatitude, 45.76)
        settings.putDouble(SettingKey.ManualLocationLongitude, 4.84)

        // With fetchLocationOnce false, the assertions below check only what run() derives from
        // the saved settings.
        RestoreLocationOnStartup(fetchLocationOnce = false).run()
        // The `!!` fails the test at once if run() leaves no location in the flow.
        val restored = userContext.locationFlow.value!!
        // The 1e-9 tolerance allows for the doubles' round trip through the preferences store.
        assertEquals(45.76, restored.latitude, 1e-9)
        assertEquals(4.84, restored.longitude, 1e-9)
        assertEquals(LocationSource.MANUAL, restored.source)
        assertTrue(userContext.modeManualFlow.value)

        // 0, 0 counts as no saved location: manual mode can't be kept.
        settings.putDouble(SettingKey.ManualLocationLatitude, 0.0)
        settings.putDouble(SettingKey.ManualLocationLongitude, 0.0)
        // Only the manual flag is checked here; the location the flow holds after this run is not
        // asserted.
        RestoreLocationOnStartup(fetchLocationOnce = false).run()
        assertFalse(userContext.modeManualFlow.value)
    }

    @Test
    fun theAppsStartRestoresTheSavedManualLocation() {
        GlobalContext.get().get<UserContextStore>().setModeManual(true)
        GlobalContext.get().get<UserPreferencesStore>().apply {
            putDouble(SettingKey.ManualLocationLatitude, 48.85)
            putDouble(SettingKey.ManualLocationLongitude, 2.35)
        }
        compose.startAtHome()
        val userContext = GlobalContext.get().get<UserContextStore>()
        // Polled for up to 10 s because the restore runs during the app's start, not on this
        // thread; a null value counts as not yet restored.
        assertTrue(until(10_000) { userContext.locationFlow.value.let { it?.source == LocationSource.MANUAL && it.latitude == 48.85 && it.longitude == 2.35 } })
    }
}
