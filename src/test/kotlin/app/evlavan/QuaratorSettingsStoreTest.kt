/*
 * Checks that map toggles set on one QuaratorSettingsStore are read back by a fresh instance, as
 * at the next start, with the appKoin rule supplying the app's dependencies.
 */
package app.evlavan

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testing.appKoin

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class QuaratorSettingsStoreTest {

    @get:Rule
    val koin = appKoin()

    @Test
    fun mapTogglesAreKeptForTheNextStart() {
        val store = QuaratorSettingsStore()
        assertEquals(true, store.showVisibleSkyArea.value)
        store.setShowVisibleSkyArea(false)
        // POI labels are stored as off while the terrain is hidden.
        store.showTerrainState.value = false
        store.setShowPoiLabels(false)
        // Turning the labels back on is the step under test: with terrain state false, the next
        // store still reads them as false.
        store.setShowPoiLabels(true)

        val next = QuaratorSettingsStore()
        assertEquals(false, next.showVisibleSkyArea.value)
        assertEquals(false, next.showPoiLabels.value)
        assertEquals(true, next.showConstellationLines.value)
    }
}
