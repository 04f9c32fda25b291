package app.location3

import android.app.Application
import app.di.context.KoinHolder
import app.evlavan.QuaratorSettingsStore
import app.quarator.catalog.UniCatalogBridge
import app.settings.SettingsManager
import app.storage3.SettingKey
import app.storage3.UserPreferencesStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testing.appKoin

/**
 * When the renderer becomes ready, the quarator store resends its state: the stored night override
 * picks the night colour scheme, the VSA overlay is forced off while the sky window filter is off,
 * and only then may the catalog bridge send runtime updates.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class QuaratorStoreTest {

    @get:Rule
    val koin = appKoin()

    @Test
    fun rendererReadyResendsStateAndOpensCatalogUpdates() {
        val koin = KoinHolder.koin!!.koin
        koin.get<UserPreferencesStore>().put(SettingKey.QuaratorDayNightMode, "night")
        val settings = koin.get<QuaratorSettingsStore>()
        settings.setShowVisibleSkyArea(true)
        val store = koin.get<QuaratorStore>()
        assertFalse(koin.get<UniCatalogBridge>().rendererReady)

        store.onRendererReady()

        assertFalse(store.effectiveDayNight.value)
        val scheme = SettingsManager.colorScheme!!
        assertEquals("night", scheme.skyGradientId)
        assertEquals("terrain-night", scheme.terrainGradientId)
        assertEquals("#3D5CCA", scheme.auraColor)
        assertFalse(settings.showVisibleSkyArea.value as Boolean)
        assertTrue(koin.get<UniCatalogBridge>().rendererReady)
    }
}
