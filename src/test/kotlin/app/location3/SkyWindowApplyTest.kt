/*
 * Checks the path from the sky window sheet to the catalog. Two SkyWindowCallback calls record a
 * window and switch the filter on. AppStateStore.applySkyWindowChanges then pushes them into
 * CatalogStore, saves the window to preferences, marks the user context pending and turns the
 * visible-sky-area overlay on.
 */
package app.location3

import android.app.Application
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import app.catalog.CatalogStore
import app.data.geo.SkyWindow
import app.di.context.KoinHolder
import app.evlavan.QuaratorSettingsStore
import app.ui3.SkyWindowCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testing.appKoin

/** A sky window drawn in the sheet and switched on reaches the catalog once the sheet applies it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SkyWindowApplyTest {

    @get:Rule
    val koin = appKoin()

    @Test
    fun appliedSkyWindowIsSavedAndFiltersTheCatalog() {
        val koin = KoinHolder.koin!!.koin
        val catalog = koin.get<CatalogStore>()
        val userContext = koin.get<UserContextStore>()
        val settings = koin.get<QuaratorSettingsStore>()
        // Starting with the overlay off lets the last assertion show that applying the changes
        // switched it on.
        settings.setShowVisibleSkyArea(false)
        val changed = mutableStateOf(false)
        val window = SkyWindow(20.0, 70.0, 90.0, 270.0, 10f)

        // The sheet's callbacks: mode 0 draws the window, mode 1 switches the filter on.
        SkyWindowCallback(catalog, userContext, changed, 0)(window)
        SkyWindowCallback(catalog, userContext, changed, 1)(null)
        // The callbacks only raise the changed flag; the catalog and preferences are updated by
        // the apply call that follows.
        assertTrue(changed.value)
        koin.get<AppStateStore>().applySkyWindowChanges()

        assertEquals(window, catalog.skyWindowFlow.value)
        assertEquals(true, catalog.skyWindowEnabledFlow.value)
        assertEquals(window, SkyWindow.loadFromPreferences(ApplicationProvider.getApplicationContext()))
        assertEquals(true, userContext.pending.value)
        assertEquals(true, settings.showVisibleSkyArea.value)
    }
}
