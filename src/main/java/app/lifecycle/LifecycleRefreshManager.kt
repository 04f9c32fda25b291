package app.lifecycle

import android.content.Context
import app.catalog.CatalogStore
import app.data.geo.UniLocation
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.location3.AppStateStore
import app.location3.LifecycleStore
import app.location3.LocationCoordinator
import app.location3.LocationStore
import app.location3.QuaratorStore
import app.location3.ProductModels
import app.location3.UserContextStore
import app.navigation.SceneCoordinator
import app.notifications.StackedNotificationManager
import app.scopes.AppScopes
import app.storage3.UserPreferencesStore
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Coordinates the serial execution of foreground lifecycle checks.
 *
 * It checks whether the device location has moved far enough to refresh the
 * location-dependent stores, and runs the dynamically registered handlers
 * with per-handler throttling.
 */
class LifecycleRefreshManager(
    private val context: Context,
    private val settings: LifecycleStore,
    private val locationProvider: CatalogStore,
    private val locationState: UserContextStore,
    private val locationFetcher: LocationStore,
    private val snapshotStore: QuaratorStore,
    private val locationCache: LocationCoordinator,
    private val dataRefresher: AppStateStore,
    private val loadingOverlay: SceneCoordinator,
    private val navigator: StackedNotificationManager,
    private val analytics: UserPreferencesStore
) {
    /** Last accepted location snapshot used to measure movement distance. */
    private var lastLocation: UniLocation? = null

    /** Identifier for the in-flight progress notification, if one is shown. */
    private var refreshId: UUID? = null

    /** Supervisor scope for lifecycle checks. One failure must not cancel unrelated refresh work. */
    private val scope: CoroutineScope =
        AppScopes.Strings.createScope(SupervisorJob())

    /** Public observable refresh state. Compose only needs to know whether refresh is running. */
    private val refreshingState = MutableStateFlow(false)
    val refreshing: StateFlow<Boolean> = refreshingState.asStateFlow()

    /** Registered handlers are executed in registration order. */
    private val handlers = mutableListOf<UniLifecycleRefreshHandler>()

    /** Per-handler timestamps of the last run, used for throttling. */
    private val lastRunTimes = mutableMapOf<String, Long>()

    init {
        // Each return of the app to the foreground runs the registered handlers.
        settings.becameActiveCallbacks.add { scope.launch { runHandlers() } }
    }

    /**
     * Check if GPS location has changed significantly.
     *
     * Flow:
     * 1. Skip if manual location mode is active.
     * 2. If a refresh is already running, do not start another one.
     * 3. Capture a baseline location snapshot on first use.
     * 4. Request a fresh device fix.
     * 5. Compute distance using the Haversine formula.
     * 6. If distance reaches [ProductModels.defaultLimit] as a movement threshold, refresh the stores
     *    behind a temporary interaction-blocking overlay and progress notification.
     */
    internal suspend fun checkLocation() {
        if (locationState.modeManualFlow.value) {
            AppLogger.instance.logDebug("[LifecycleRefresh] Location skipped — manual location mode", LogCategory.AppLifecycleRefresh)
            return
        }

        // Stops overlapping refreshes. A call made while a refresh is running returns without
        // fetching a fix.
        if (refreshingState.value) return

        val last = lastLocation
        // The first call only records a baseline from the user context store. It neither fetches
        // nor refreshes, so movement is measured from the next call.
        if (last == null) {
            lastLocation = locationState.locationFlow.value
            AppLogger.instance.logInfo("[LifecycleRefresh] Location — first snapshot taken", LogCategory.AppLifecycleRefresh)
            return
        }

        AppLogger.instance.logInfo("[LifecycleRefresh] Checking location...", LogCategory.AppLifecycleRefresh)
        // The fetch is awaited before the state is read, so the read sees the new fix. A null
        // result returns and keeps the old baseline.
        locationFetcher.refreshLocation2()
        val current = locationFetcher.locationStateReadOnly.value ?: run {
            AppLogger.instance.logWarning("[LifecycleRefresh] GPS fetch returned no location", LogCategory.AppLifecycleRefresh)
            return
        }

        val distance = haversineDistanceMeters(last.latitude, last.longitude, current.latitude, current.longitude)
        val threshold = ProductModels.defaultLimit
        AppLogger.instance.logInfo("[LifecycleRefresh] Distance: ${distance.toInt()}m (threshold: ${threshold.toInt()}m)", LogCategory.AppLifecycleRefresh)

        // Below the threshold the baseline is not updated. Small moves therefore add up against
        // the last accepted location instead of resetting on each check.
        if (distance < threshold) return

        AppLogger.instance.logInfo("[LifecycleRefresh] Location refresh started — updating data for new location", LogCategory.AppLifecycleRefresh)
        // The flag, overlay and notification are all raised before the store updates. They are
        // cleared after them in the reverse order.
        refreshingState.value = true
        try {
            loadingOverlay.setManualInteractionLock(true)
            refreshId = navigator.showNormal(context.getString(R.string.notification_refreshing_location))

            // Refresh all location-dependent stores based on the latest fix.
            snapshotStore.updateLocation(current)
            locationCache.reloadTerrestrialData2(current)
            dataRefresher.refreshQuaratorIfReady()

            val now = System.currentTimeMillis()
            // Marks the handler with id "catalog" as just run. runHandlers then throttles it for its
            // minimum interval after a location refresh.
            lastRunTimes["catalog"] = now
            lastLocation = current
        } finally {
            refreshId?.let { navigator.dismiss(it) }
            refreshId = null
            loadingOverlay.setManualInteractionLock(false)
            refreshingState.value = false
        }
        AppLogger.instance.logInfo("[LifecycleRefresh] Location refresh complete — overlay dismissed, interaction restored", LogCategory.AppLifecycleRefresh)
    }

    /** Great-circle distance in meters between two coordinates given in degrees. */
    private fun haversineDistanceMeters(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
        val phi1 = Math.toRadians(lat1)
        val phi2 = Math.toRadians(lat2)
        val deltaPhi = Math.toRadians(lat2 - lat1)
        val deltaLambda = Math.toRadians(lon2 - lon1)
        val a = Math.sin(deltaPhi / 2) * Math.sin(deltaPhi / 2) +
            Math.cos(phi1) * Math.cos(phi2) * Math.sin(deltaLambda / 2) * Math.sin(deltaLambda / 2)
        // 6,371,000 m is the mean Earth radius. Example: points 0.01° of latitude apart give about
        // 1,112 m.
        return 2 * 6_371_000.0 * Math.asin(Math.sqrt(a))
    }

    /**
     * Run all registered handlers, respecting per-handler throttle.
     *
     * A handler whose minimum interval has not yet elapsed since its last run is skipped.
     */
    internal suspend fun runHandlers()
    {
        val now = System.currentTimeMillis()
        // Loops over a copy, so an action that registers a handler does not change this pass.
        for ((handlerId, minIntervalMs, action) in handlers.toList()) {
            if (minIntervalMs != null) {
                val last = lastRunTimes[handlerId]
                // Example: with minIntervalMs 60000 and a last run 45 s ago, the handler is
                // skipped. At 60 s or more, it runs.
                if (last != null && (now - last) < minIntervalMs) {
                    val elapsedSecs = (now - last) / 1000
                    val minSecs = minIntervalMs / 1000
                    AppLogger.instance.logDebug("[LifecycleRefresh] Handler '$handlerId' throttled — ${elapsedSecs}s since last run (min: ${minSecs}s)", LogCategory.AppLifecycleRefresh)
                    continue
                }
            }
            // The timestamp is stored before action runs, so an action that throws still counts as
            // run. All handlers in one pass share the same now.
            lastRunTimes[handlerId] = now
            action()
        }
    }

    /** Registers a handler, replacing any handler already registered with the same id. */
    fun registerHandler(handler: UniLifecycleRefreshHandler) {
        // Replacing a handler moves it to the end of the run order. Its lastRunTimes entry is
        // kept, so its throttling carries over.
        handlers.removeAll { it.id == handler.id }
        handlers += handler
        val interval = if (handler.minIntervalMs == null) "always" else "${handler.minIntervalMs / 1000}s"
        AppLogger.instance.logInfo("[LifecycleRefresh] Registered handler: '${handler.id}' (minInterval: $interval)", LogCategory.AppLifecycleRefresh)
    }

    /** The form in which QuaratorStore and TimeSyncSetup register their handlers. */
    fun register(handler: UniLifecycleRefreshHandler) = registerHandler(handler)
}
