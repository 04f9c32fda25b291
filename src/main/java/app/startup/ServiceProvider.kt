/*
 * Resolves one dependency from the Koin container, chosen by the index fixed at construction.
 * AppServices creates one of these inside each lazy property and casts the untyped result to the
 * type it expects. Each invoke performs a new Koin get, so reuse of an instance comes from the
 * lazy wrapper in AppServices or from the Koin definition.
 */
package app.startup

import app.AppInfo
import app.auth.AccountRepository
import app.catalog.CatalogStore
import app.devices.DevicesStateStore
import app.obsalin.ObsaLinHolder
import app.obsalin.ObsaLinSource
import app.obsalin.AppStateBridge
import app.favorites.FavoritesStore
import app.firmwareupdate.EnvisionUpdateController
import app.lifecycle.LifecycleRefreshManager
import app.location3.LifecycleStore
import app.location3.LocationCoordinator
import app.location3.LocationStore
import app.location3.NetworkStore
import app.location3.QuaratorStore
import app.location3.TimeSyncStore
import app.location3.UserContextStore
import app.location3.VersionStore
import app.navigation.SceneCoordinator
import app.notifications.StackedNotificationManager
import app.rentaria.ModuleContainer
import app.quarator.catalog.TerrainBridge
import app.quarator.catalog.UniCatalogBridge
import app.evlavan.QuaratorSettingsStore
import app.storage3.UserPreferencesStore
import app.catalog2.CatalogReleaseStore

class ServiceProvider(owner: Any?, private val index: Int) : () -> Any? {
    override fun invoke(): Any? {
        // Several indices map to the same type: 6 and 20 give LifecycleStore, 12 and 22 give
        // CatalogStore, 16 and 23 give UserContextStore, and 18 shares FavoritesStore with the
        // fallback branch.
        return when (index) {
            0 -> AppInfo.koinContext().koin.get<StackedNotificationManager>()
            1 -> AppInfo.koinContext().koin.get<QuaratorStore>()
            // Index 2 feeds two separate lazy values in AppServices, sessionService and
            // locationCoordinator, so each of them performs its own get.
            2 -> AppInfo.koinContext().koin.get<LocationCoordinator>()
            // Index 3 backs AppServices.startupManager and getPhotoService, which both read the
            // same lazy value.
            3 -> AppInfo.koinContext().koin.get<UniStartupManager>()
            4 -> AppInfo.koinContext().koin.get<VersionStore>()
            5 -> AppInfo.koinContext().koin.get<LifecycleRefreshManager>()
            6 -> AppInfo.koinContext().koin.get<LifecycleStore>()
            7 -> AppInfo.koinContext().koin.get<AppStateBridge>()
            8 -> AppInfo.koinContext().koin.get<ObsaLinSource>()
            9 -> AppInfo.koinContext().koin.get<ObsaLinHolder>()
            10 -> AppInfo.koinContext().koin.get<TimeSyncStore>()
            11 -> AppInfo.koinContext().koin.get<AccountRepository>()
            12 -> AppInfo.koinContext().koin.get<CatalogStore>()
            13 -> AppInfo.koinContext().koin.get<CatalogReleaseStore>()
            14 -> AppInfo.koinContext().koin.get<LocationStore>()
            15 -> AppInfo.koinContext().koin.get<NetworkStore>()
            16 -> AppInfo.koinContext().koin.get<UserContextStore>()
            // Index 17 backs AppServices.userDataService, which casts it to UserPreferencesStore.
            17 -> AppInfo.koinContext().koin.get<UserPreferencesStore>()
            18 -> AppInfo.koinContext().koin.get<FavoritesStore>()
            19 -> AppInfo.koinContext().koin.get<EnvisionUpdateController>()
            20 -> AppInfo.koinContext().koin.get<LifecycleStore>()
            21 -> AppInfo.koinContext().koin.get<DevicesStateStore>()
            22 -> AppInfo.koinContext().koin.get<CatalogStore>()
            23 -> AppInfo.koinContext().koin.get<UserContextStore>()
            // Index 24 backs AppServices.firmwareService and fenneRexService(), which return the
            // same lazy value.
            24 -> AppInfo.koinContext().koin.get<ModuleContainer>()
            25 -> AppInfo.koinContext().koin.get<UniCatalogBridge>()
            26 -> AppInfo.koinContext().koin.get<TerrainBridge>()
            27 -> AppInfo.koinContext().koin.get<QuaratorSettingsStore>()
            28 -> AppInfo.koinContext().koin.get<SceneCoordinator>()
            else -> {
                // Any index outside 0 to 28, including a negative one, resolves FavoritesStore
                // instead of failing.
                AppInfo.koinContext().koin.get<FavoritesStore>()
            }
        }
    }
}
