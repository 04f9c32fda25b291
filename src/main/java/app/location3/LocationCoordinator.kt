/*
 * Reloads terrain-dependent catalog data whenever the user context store reports a new location,
 * because the constructor registers reloadTerrestrialData2 as its listener. Each call clears the
 * terrestrial cache first. With terrestrial data off, it only force-reloads the catalog. Otherwise
 * it resets the module categories, raises the loading flag and launches a ReloadFenneRex task on
 * the coordinator's own scope. The store and service fields are also read by the helper tasks that
 * receive this coordinator.
 */
package app.location3

import android.content.Context
import app.catalog.CatalogStore
import app.context.ContextHolder
import app.data.geo.LocationCoordinate
import app.data.geo.UniLocation
import app.filelog.LogCategory
import app.logging.MapHelpers
import app.rentaria.ModuleContainer
import app.storage3.SettingKey
import app.storage3.UserPreferencesStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class LocationCoordinator(
    context: Context,
    val store: LocationStore,
    val locationStore: UserContextStore,
    val settings: UserPreferencesStore,
    val terrainRepository: ContextHolder,
    val fenneRex: CatalogStore,
    val dataLoader: ModuleContainer,
    val appState: AppStateStore,
    val quarator: QuaratorStore,
) {
    /**
     * The SupervisorJob keeps one failed reload from cancelling later launches on this scope.
     */
    val scope = CoroutineScope(SupervisorJob())
    var active = false

    init {
        locationStore.locationListener = { _, location -> reloadTerrestrialData2(location) }
    }

    fun reloadTerrestrialData2(location: UniLocation) {
        val terrestrialEnabled = settings.readBoolean(SettingKey.TerrestrialDataEnabled)
        MapHelpers.logInfo(
            "[UniLocationCoordinator] reloadTerrestrialData() called for: ${location.latitude}, ${location.longitude} (terrestrialEnabled=$terrestrialEnabled)",
            LogCategory.AppLocation,
        )
        // The cache is cleared before the settings check, so it happens in both branches.
        fenneRex.clearTerrestrialCache()

        if (!settings.readBoolean(SettingKey.TerrestrialDataEnabled)) {
            MapHelpers.logInfo("[UniLocationCoordinator] Terrestrial data disabled, skipping FenneRex reload", LogCategory.AppLocation)
            fenneRex.loadObjects2(forceRefresh = true)
            return
        }
        dataLoader.resetCategories()
        MapHelpers.logInfo("[AppStateStore] Terrain loading started", LogCategory.General)
        appState.loading.value = true
        // Remaining fields keep their default values
        val coord = LocationCoordinate(
            latitude = location.latitude,
            longitude = location.longitude,
            altitude = location.altitude,
            source = location.source.name.lowercase(),
        )
        // The scope names no dispatcher, so the task starts on Dispatchers.Default and switches to
        // Main itself for the GPS sync.
        scope.launch { ReloadFenneRex(this@LocationCoordinator, coord).run() }
    }
}
