package app.startup

import android.os.SystemClock
import app.auth.AccountRepository
import app.catalog.CatalogStore
import app.catalog2.CatalogReleaseStore
import app.discovery.AppController
import app.discovery.TelescopeConnectionManager
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.lifecycle.LifecycleRefreshManager
import app.location3.AppStateStore
import app.location3.LocationCoordinator
import app.location3.LocationStore
import app.location3.NetworkStore
import app.location3.UserContextStore
import app.rentaria.ModuleContainer
import app.settings.KoinResolver
import app.storage3.UserPreferencesStore
import com.fentavel.valrevik.ValreVikApplication

/**
 * Each service is resolved on first access under its own lock, so concurrent first reads share one
 * instance. If a resolver throws, the value stays unset and the next access tries again.
 */
object AppServices {

    private val fenneRexService: UniStartupManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ServiceProvider(this, 3).invoke() as UniStartupManager
    }

    @JvmField
    val settingsStore: Lazy<AccountRepository> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ServiceProvider(this, 11).invoke() as AccountRepository
    }

    // The JVM name keeps the private getter clear of getWikipediaService() below.
    @get:JvmName("resolveWikipediaService")
    private val wikipediaService: CatalogStore by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ServiceProvider(this, 12).invoke() as CatalogStore

    }

    // The JVM name keeps the private getter clear of getCatalogService() below.
    @get:JvmName("resolveCatalogService")
    private val catalogService: CatalogReleaseStore by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ServiceProvider(this, 13).invoke() as CatalogReleaseStore
    }

    private val rendererService: LocationStore by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ServiceProvider(this, 14).invoke() as LocationStore
    }

     private val networkService: NetworkStore by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
         ServiceProvider(this, 15).invoke() as NetworkStore
     }


    private val mapsHelper: UserContextStore by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ServiceProvider(this, 16).invoke() as UserContextStore
    }

    /**
     * Untyped entries return Any?, so callers cast at the point of use. A type mismatch therefore
     * surfaces there, not here.
     */
    private val notificationHandler: Any? by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ServiceProvider(this, 17).invoke()
    }

    val locationProvider: Lazy<Any?> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ServiceProvider(this, 18)()
    }

    @JvmField
    val mapsConfig: Lazy<Any?> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
           KoinResolver(this, 23)()
    }

    // FirmwareConfigFetch casts this to FirmwareReleaseStore (KoinResolver index 28).
    val galleryService: Lazy<Any?> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            KoinResolver(this, 28)()
    }

    val whatsNewService: Any? by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            KoinResolver(this, 25)()
    }
    // ContextualArticlesPreloader casts this to ContextualArticleStore (KoinResolver index 6).
    val contextualService: Any? by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            KoinResolver(this, 6)()
    }

    val articleService: Lazy<Any?> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            KoinResolver(this, 27)()
    }

    // GalleryLoader casts this to GalleryDataStore (KoinResolver index 17).
    val searchService: Any? by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            KoinResolver(this, 17)()
    }

    // getPolicyService casts this to ModuleContainer (KoinResolver index 14).
    private val policyService: Any? by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            KoinResolver(this, 14)()
    }

    private val imageService: Any? by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ServiceProvider(this, 0)()
    }

    val photoService: Lazy<Any?> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ServiceProvider(this, 1)()
    }

    private val sessionService: Any? by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ServiceProvider(this, 2)()
    }

    private val analyticsService: Any? by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ServiceProvider(this, 4)()
    }

    private val mapService: Any? by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ServiceProvider(this, 5)()
    }

    val cacheService: Lazy<Any?> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ServiceProvider(this, 6)()
    }

    private val dataService: Any? by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ServiceProvider(this, 7)()
    }

    private val routeService: Any? by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ServiceProvider(this, 8)()
    }

    private val layerService: Any? by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ServiceProvider(this, 9)()
    }

    private val tileService: Any? by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ServiceProvider(this, 10)()
    }


    // === Accessors ===
    // The names that runStartup (app/onboarding4/AppRootViewKt.kt) and the startup jobs read.
    val startupManager: UniStartupManager get() = fenneRexService
    val userContextStore: UserContextStore get() = mapsHelper
    val userDataService: UserPreferencesStore get() = notificationHandler as UserPreferencesStore
    val observationSessionManager: LifecycleRefreshManager get() = mapService as LifecycleRefreshManager
    val firmwareService: ModuleContainer by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ServiceProvider(this, 24)() as ModuleContainer
    }
    val appState: Lazy<AppStateStore> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { KoinResolver(this, 27)() as AppStateStore }
    // The stores that the startup jobs read (RestoreLocationOnStartup, TimeSyncSetup, FenneRexInit,
    // StartupWarmup, CatalogDatabaseInitializer).
    val locationCoordinator: Lazy<LocationCoordinator> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ServiceProvider(this, 2)() as LocationCoordinator
    }
    val locationStore: Lazy<LocationStore> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { rendererService }
    val timeSyncStore: Lazy<Any?> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { tileService }
    val userContext: Lazy<UserContextStore> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { mapsHelper }
    fun catalogStore(): CatalogStore = wikipediaService
    /** The FenneRex terrain module (FenneRexInit, FenneRexLoader), the same container as firmwareService. */
    fun fenneRexService(): ModuleContainer = firmwareService
    fun getCatalogStore(): CatalogStore = wikipediaService

    // The legacy ObsaLin bridges, which runStartup resolves and names in its log.
    val appStateBridge: Any get() = dataService as Any
    val vcSelection: Any get() = routeService as Any
    val composeCallback: Any get() = layerService as Any

    @JvmStatic
    fun getWikipediaService(): CatalogStore = wikipediaService
    fun getCatalogService(): CatalogReleaseStore = catalogService

    @JvmStatic
    fun getPolicyService(): ModuleContainer  = policyService as ModuleContainer

    fun getPhotoService(): UniStartupManager  = fenneRexService


    // Last re-arm time, used to skip re-arms issued in quick succession
    @Volatile private var lastRearmTime: Long = 0

    /**
     * Re-arms the network manager and the connectToValreVik service, but only when
     * the current manager reports that it is not connected. A re-arm issued less
     * than 3 seconds after the previous one is skipped.
     */
    suspend fun rearmNetworkBinding(from: String) {
        // Wait until application initialization has completed.
       ValreVikApplication.initDeferred.await()

        // Reached only after initDeferred completes; until then the caller stays suspended, or
        // leaves if it is cancelled.
        val controller = AppController.INSTANCE_HOLDER.get()
        val isConnected = controller.linkManager.currentState.isConnected


        // Only rebind when the current manager is not connected.
        if (isConnected) {
            // Returns before touching lastRearmTime, so the throttle window starts only from an
            // actual re-arm.
            AppLogger.debug("[NetworkBind] $from \u2014 already connected, nothing to re-arm",LogCategory.AppStartup)
            return
        }

        // Guard against repeated re-arms in quick succession.
        val now = SystemClock.elapsedRealtime()
        val elapsed = now - lastRearmTime
        // Zero means no re-arm yet, so the first call is never throttled. Example: last at 10000
        // ms and now 12500 ms gives 2500, which is skipped; at 13000 ms the elapsed 3000 goes
        // ahead.
        if (lastRearmTime != 0L && elapsed < 3000L) {
            AppLogger.debug("[NetworkBind] $from \u2014 re-arm already issued ${elapsed}ms ago, skipping",LogCategory.AppStartup)
            return
        }

        // The network manager can be null when it has been torn down.
        val nm = TelescopeConnectionManager.instanceHolder.current
        // Skipping here also leaves lastRearmTime unchanged, so the next call is not throttled.
        if (nm == null) {
            AppLogger.warn("[NetworkBind] $from \u2014 network manager torn down, re-arm skipped until next foreground",LogCategory.AppStartup)
            return
        }

        // Re-arm: update lastRearmTime, clear the onBackground flag on the
        // existing manager, update it, then re-arm the connectToValreVik service.
        lastRearmTime = now
        // lastRearmTime is already set, so if any call below throws, further re-arms are still
        // held off for 3 seconds.
        nm.onBackground = false
        nm.updateStatus()
        AppController.configureConnection()

        AppLogger.info("[NetworkBind] $from \u2014 re-armed connectToValreVik",LogCategory.AppStartup)
    }
}
