/*
 * Declares the app's dependency graph as one Koin module. Most entries are singles, which Koin
 * builds lazily on first resolution and then reuses, so the order of lines here does not set the
 * order of creation. Each get() is matched by the parameter's type, except where a qualifier picks
 * one of several definitions of the same type. One entry also wires the binocular session manager
 * into the Bluetooth layer as a side effect of creating the Bluetooth store. The resulting module
 * list is what the Koin builder loads.
 */
package app.di

import app.auth.AccountRepository
import app.article.loader.ArticleRepository
import app.article.loader.NewsArticlesStore
import app.article.loader.DeviceFilterState
import app.location3.NetworkStore
import app.serial.TourType
import app.tour2.ArticleViewModel
import app.tour2.OfflineAutoManager
import app.bluetooth.gatt.BluetoothController
import app.bluetooth.gatt.BluetoothStore
import app.device.DeviceLogic
import app.reconnect.AutoReconnectManager
import app.devices.DevicesStateStore
import app.download.DownloadClient
import app.envision.stream.BraneLixOverrides
import app.download.StorageUploader
import app.download.resume.ResumeInfoStore
import app.favorites.FavoritesStore
import app.coroutine.WatchLaterStore
import app.tour2.TourListViewModel
import app.firmwareupdate.EnvisionUpdateController
import app.firmwareupdate.ReleaseConfigStore
import app.location3.ProductModels
import app.telescope.WifiScanner
import app.location3.TimeStore
import app.location3.VersionStore
import app.notifications.StackedNotificationManager
import app.storage3.DevicesPersistanceStore
import app.storage3.RecentSearchManager
import app.storage3.UserPreferencesStore
import app.tour2.ArticleAudioPlayer
import app.tour2.AssistanceRepository
import app.tour2.ContextualArticleStore
import app.tour2.GuidedTourSession
import app.tour2.HubArticleEvents
import app.tour2.WhatsNewStore
import com.fentavel.uniModulesAndroid.uniBluetoothModule.core.UniBluetoothClient
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.stores.EnvisionManifestStore
import com.fentavel.valrevik.v5.uniModules.uniFirestore.core.FirestoreJsonConverter
import com.fentavel.valrevik.v5.uniModules.uniFirestore.routes.UniFirestoreRouter
import dalviVex.store.DownloadStore
import dashboard.DashboardViewModel
import details.MessageActions
import favorites.sync.FavoritePendingQueue
import notices.NoticeViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import app.envision.session.EnvisionSession
import app.settings.state.UnitPreferences
import app.motion.LocationService
import app.playlist.PlaylistState
import com.fentavel.valrevik.v5.uniModules.ralbeNia.playlist.EnvisionPlaylistLoader
import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSessionManager
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import app.support.SupportManager
import org.koin.dsl.module
import app.firmware.FirmwareReleaseStore
import command.CommandService
import app.pip.PipController
import app.pip.PipViewModel
import profile.DeviceProfile
import searchprompt.SearchPromptViewModel
import app.catalog.CatalogStore
import app.catalog.cache.CatalogCache
import app.discovered.DiscoveredViewModel
import app.catalog2.CatalogReleaseStore
import app.cards.CardUriRepository
import app.objectstore.ObjectStore
import app.objectstore.ObserveActionManager
import app.database.GalleryDataStore
import app.database.GallerySearchStore
import app.database.PictureStore
import app.database.SearchUiState
import app.location3.LocationStore
import app.location3.UserContextStore
import app.motion.StopDetector
import app.navigation.SceneCoordinator
import app.rentaria.ModuleContainer
import onboarding2.OnboardingStore
import app.coroutines.EnvisionTransferSender
import app.debug.DebugOverlayManager
import app.envision.control.EnvisionControlStore
import app.events.UniEventManager
import app.firmware.FirmwareUpdateStore
import app.obsalin.AppStateBridge
import app.evlavan.QuaratorSettingsStore
import app.filters.FiltersDatasource
import app.location3.AppStateStore
import app.quarator.bridge.CatalogBridge
import app.quarator.catalog.TerrainBridge
import app.quarator.catalog.UniCatalogBridge
import app.quarator.catalog.VsaSender
import app.context.ContextHolder
import app.lifecycle.LifecycleRefreshManager
import app.location3.LifecycleStore
import app.location3.LocationCoordinator
import app.location3.QuaratorStore
import app.location3.TimeSyncStore
import app.obsalin.GpsRefreshBridge
import app.obsalin.StackUploadBridge
import app.startup.UniStartupManager
import app.settings2.SettingsStore
import app.observation2.ObservationStoreSetup
import app.observation3.ObservationStore
import app.observation3.VideoStreamManager
import app.quarator.catalog.DeviceIndicatorController
import app.science.UniScienceStore
import app.sync.DeviceSyncService
import calibration.CalibrationController
import app.settings.state.ObservationSettingsState

/**
 * The singletons that the app resolves with get()/inject()/koinInject() and AppContext.get; the
 * arguments follow the definitions in app.startup (ServiceDefinitions, CoreDefinitions,
 * ServiceFactory). Only the classes that the build holds so far are registered.
 */
val storesModule: Module = module {
    // androidContext() returns the context registered on the Koin application, so every definition
    // that calls it needs that registration to have happened before its first resolution.
    single { UserPreferencesStore(androidContext()) }
    single { ObservationSettingsState(get()) }
    single { UnitPreferences(get()) }
    single { RecentSearchManager(androidContext()) }
    single { VideoStreamManager() }
    single { TimeStore() }
    single { VersionStore(androidContext()) }
    // ProductModels is registered as it stands, with no constructor call, so every resolution
    // returns that same value.
    single { ProductModels }
    single { AccountRepository() }
    single { DownloadClient() }
    single { ResumeInfoStore(androidContext()) }
    // The two get() calls are filled with whatever definitions match DownloadStore's parameter
    // types, such as the resume store and download client above.
    single { DownloadStore(androidContext(), get(), get()) }
    single { StorageUploader() }
    single { FirestoreJsonConverter() }
    single { UniFirestoreRouter(get()) }
    single { FavoritePendingQueue(androidContext()) }
    single { FavoritesStore(get(), get(), get()) }
    single { ReleaseConfigStore(get()) }
    single { ArticleAudioPlayer(androidContext()) }
    single { GuidedTourSession(androidContext(), get(), get()) }
    single { WhatsNewStore(androidContext(), get()) }
    single { ContextualArticleStore(androidContext(), get()) }
    single { NetworkStore(androidContext()) }
    single { ArticleViewModel(androidContext()) }
    // One ArticleRepository is registered per TourType entry, each under that entry's qualifier.
    // Adding an enum entry therefore adds a repository, and an unqualified request for
    // ArticleRepository matches none of them.
    TourType.entries.forEach { type -> single(type.qualifier()) { ArticleRepository(type, get(), get(), get(), get()) } }
    single { NewsArticlesStore(get(), get(), get()) }
    // The third argument names the GuidedTours qualifier explicitly because every
    // ArticleRepository is registered under a qualifier.
    single { OfflineAutoManager(androidContext(), get(), get(TourType.GuidedTours.qualifier()), get(), get()) }
    single { DeviceFilterState(get(), get()) }
    single { HubArticleEvents() }
    single { AssistanceRepository(androidContext(), get(), get(), get()) }
    single { SupportManager(androidContext(), get(), get()) }
    single { DevicesPersistanceStore(androidContext()) }
    // The "connection" notification manager is a separate instance from the unqualified one
    // further down. DevicesStateStore asks for this one by name.
    single(named("connection")) { StackedNotificationManager() }
    // The BLE client is built for exactly the telescope and binocular profiles; devices of other
    // profiles are outside the listed set.
    single { UniBluetoothClient(androidContext(), listOf(DeviceProfile.TELESCOPE, DeviceProfile.ENVISION)) }
    // The binocular session (EnvisionSessionManager) hears the BLE client from the start of the Bluetooth
    // store, so that each binocular that connects gets its session.
    single {
        // Creating the Bluetooth store also resolves the session manager, which is built at this
        // point if it does not exist yet. The store becomes that manager's scanner, and the
        // manager is added as a listener on the shared BLE client. This wiring happens once,
        // because the store is a single.
        BluetoothStore(get(), androidContext()).also { store ->
            val sessions = get<EnvisionSessionManager>()
            sessions.scanner = store
            get<UniBluetoothClient>().addListener(sessions)
        }
    } bind BluetoothController::class
    // The third argument is the named notification manager, not the unqualified one.
    single { DevicesStateStore(androidContext(), get(), get(named("connection"))) }
    single { WifiScanner(androidContext(), get()) }
    single { DeviceLogic(get()) }
    single { AutoReconnectManager(get(), get()) }
    single { EnvisionManifestStore(androidContext()) }
    single { BraneLixOverrides(androidContext()) }
    single { EnvisionUpdateController(get(), get(), get(), get(), get(), androidContext()) }
    single { EnvisionSession() }
    single { PlaylistState(get()) }
    // Built on demand the first time the Bluetooth store resolves it, or the first time it is
    // injected elsewhere, whichever comes first.
    single { EnvisionSessionManager(get(), get()) }
    single { CalibrationController(get(), get()) }
    single { DeviceSyncService(get()) }
    single { EnvisionPlaylistLoader(get(), get()) }
    single { LocationService(androidContext()) }
    single { DashboardViewModel(get()) }
    single { NoticeViewModel() }
    single { SearchPromptViewModel() }
    single { MessageActions() }
    single { CommandService() }
    single { app.upload.WifiUploader(get()) }
    single { FirmwareReleaseStore(androidContext(), get()) }
    single { PipController(get()) }
    single { PipViewModel(get()) }
    single { UserContextStore(androidContext(), get()) }
    single { LocationStore(androidContext(), get()) }
    single { SceneCoordinator(androidContext()) }
    single { ModuleContainer(androidContext()) }
    single { CatalogStore(androidContext(), get()) }
    single { WatchLaterStore(get()) }
    single { TourListViewModel(get()) }
    single { DiscoveredViewModel(get()) }
    single { CatalogCache() }
    // ServiceProvider 13: the catalogue's release state that the start ring checks and extracts.
    single { CatalogReleaseStore(androidContext(), get()) }
    single { OnboardingStore(get(), get(), get(), get()) }
    single { PictureStore() }
    single { GalleryDataStore(androidContext(), get()) }
    single { GallerySearchStore(get(), get()) }
    single { CardUriRepository(get()) }
    // An object's details: a store for each object shown, the observe button's rules, the watch-later list.
    factory { ObjectStore(androidContext()) }
    // A single, so the observe button's rules are shared across every ObjectStore instance.
    single { ObserveActionManager() }
    single { SearchUiState() }
    single { StopDetector(androidContext()) }
    single { EnvisionTransferSender(get(), get()) }
    single { EnvisionControlStore(androidContext(), get(), get(), get(), get(), get(), get()) }
    single { FirmwareUpdateStore(get(), get()) }
    single { UniEventManager(get()) }
    single { AppStateBridge(get(), get(), get(), get()) }
    single { DebugOverlayManager(androidContext(), get(), get(), get(), get()) }
    single { FiltersDatasource(androidContext(), get(), get()) }
    single { QuaratorSettingsStore() }
    single { VsaSender(get(), get()) }
    // The catalog bridge shares the scene's DSO sizes and star colours.
    single {
        // The scene coordinator is resolved first so that its DSO size cache and star colour
        // loader can be passed alongside the coordinator itself.
        val scene = get<SceneCoordinator>()
        // bind lets the same bridge instance be resolved as either UniCatalogBridge or
        // CatalogBridge.
        UniCatalogBridge(get(), scene.dsoSizeCache, scene.starColorLoader, scene, get(), get())
    } bind CatalogBridge::class
    single { TerrainBridge(get(), get(), get()) }
    single { AppStateStore() }
    single { LifecycleStore() }
    single { ContextHolder(androidContext()) }
    // The unqualified one (ServiceDefinitions 7) beside the "connection" one (8).
    single { StackedNotificationManager() }
    single { DeviceIndicatorController(get(), get(), get()) }
    // QuaratorStore, LocationCoordinator and LifecycleRefreshManager take long runs of get()
    // calls, one per constructor parameter. Each parameter must have exactly one matching
    // unqualified definition in this module.
    single { QuaratorStore(androidContext(), get(), get(), get(), get(), get(), get(), get()) }
    single { LocationCoordinator(androidContext(), get(), get(), get(), get(), get(), get(), get(), get()) }
    single { LifecycleRefreshManager(androidContext(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    single { TimeSyncStore(get(), get(), get(), get()) }
    // ServiceProvider 8/9 (ObsaLinSource/ObsaLinHolder) and 3; the settings store the main activity chain reads.
    single { GpsRefreshBridge(get()) }
    single { StackUploadBridge() }
    single { UniStartupManager() }
    single { SettingsStore() }
    single { ObservationStoreSetup() }
    single { ObservationStore(androidContext()) }
    // androidApplication() resolves the Application instance, so the context handed to the Koin
    // builder has to be the Application.
    single { UniScienceStore(androidApplication(), get()) }
}

/**
 * The only module in the list, so every definition the app resolves is declared in storesModule.
 */
val appModules: List<Module> = listOf(storesModule)
