/*
 * Keeps the renderer's day/night look in step with a saved override and the computed sun state. It
 * pushes settings, camera, time and catalog data to the renderer each time the renderer reports
 * ready. setup() must run first. It hooks lifecycle resume, a periodic time refresh, renderer
 * callbacks and daylight changes, and loads the scene. Only at its end does it set setupComplete,
 * which gates onTimeChanged. onRendererReady may run from the renderer callback or, when the
 * terrain is already ready, from setup itself. Background work runs on a private scope whose
 * SupervisorJob keeps one failed child from cancelling the rest.
 */
package app.location3

import android.content.Context
import app.catalog.CatalogStore
import app.data.geo.UniLocation
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.home.StateUpdateAction
import app.lifecycle.LifecycleRefreshManager
import app.lifecycle.UniLifecycleRefreshHandler
import app.logging.logDebug
import app.logging.logInfo
import app.navigation.SceneCoordinator
import app.quarator.DaylightController
import app.quarator.Colors
import app.quarator.ViewAngleDefaults
import app.quarator.catalog.DeviceIndicatorController
import app.quarator.catalog.TerrainBridge
import app.quarator.catalog.UniCatalogBridge
import app.quarator.catalog.VsaSender
import app.evlavan.QuaratorSettingsStore
import app.settings.SettingsManager
import app.storage3.SettingKey
import app.storage3.UserPreferencesStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import mivelor.AppContext
import org.koin.core.context.GlobalContext

/**
 * Owns the quarator day/night override and resends renderer state whenever the renderer becomes
 * ready.
 */
class QuaratorStore(
    context: Context,
    val renderer: SceneCoordinator,
    val catalogBridge: UniCatalogBridge,
    private val settingsBridge: TerrainBridge,
    userContext: UserContextStore,
    private val dataSender: VsaSender,
    private val lifecycle: LifecycleStore,
    private val settings: UserPreferencesStore
) {
    /**
     * Starts from the saved setting, and an empty stored value becomes "auto". Any value other
     * than "day" or "night" follows the sun.
     */
    private val dayNightOverrideState = MutableStateFlow(settings.readString(SettingKey.QuaratorDayNightMode).ifEmpty { "auto" })
    val dayNightOverride: StateFlow<String> = dayNightOverrideState.asStateFlow()

    // Whether renderer is day mode: combines explicit override + daylight state
    private val scope = CoroutineScope(SupervisorJob())
    /**
     * Recomputed whenever the override or the daylight instant changes; the instant itself is
     * ignored and isSunUp is read instead. scope is declared just above, so it is initialized
     * before this eager stateIn call, which is seeded with isDay().
     */
    val effectiveDayNight: StateFlow<Boolean> = combine(
        dayNightOverrideState,
        DaylightController.currentInstantState
    ) { override, _ ->
        when (override) {
            "day" -> true
            "night" -> false
            else -> DaylightController.isSunUp
        }
    }.stateIn(scope, SharingStarted.Eagerly, isDay())

    /**
     * False until setup() finishes; onTimeChanged ignores every tick before then.
     */
    val setupComplete = MutableStateFlow(false)

    val pendingLocation = MutableStateFlow<Any?>(null)

    /**
     * Same rule as effectiveDayNight, but read fresh on each call, so it does not depend on the
     * flow having updated yet.
     */
    private fun isDay(): Boolean {
        val override = dayNightOverrideState.value
        if ("day" == override) return true
        if ("night" == override) return false
        return DaylightController.isSunUp
    }

    /**
     * Sends a matching sky scheme, terrain theme, background, font and accent colour. For example,
     * override "night" gives "night", "terrain-night" and "#3D5CCA".
     */
    private fun applyDayNight() {
        val scheme = if (isDay()) "day" else "night"
        val terrainTheme = if (isDay()) "terrain-day" else "terrain-night"
        SettingsManager.applyColorScheme(
            scheme, terrainTheme, Colors.backgroundFor(isDay()), Colors.fontFor(isDay()),
            if (isDay()) "#FFFFFF" else "#3D5CCA"
        )

        logDebug("[UniQuaratorStore] Day/night applied: sky=" + (if (isDay()) "day" else "night")
                + ", terrain=" + (if (isDay()) "terrain-day" else "terrain-night")
                + ", override=" + dayNightOverrideState.value
                + ", effectiveIsDay=" + isDay(), LogCategory.AppQuaratorRenderer)
    }

    /**
     * Reached from the periodic refresh and from DaylightController. It returns early until
     * setupComplete is set, so no colours or LST are sent before setup ends.
     */
    fun onTimeChanged() {
        if (!setupComplete.value) return
        logDebug("[UniQuaratorStore] onTimeChanged — refreshing gradients + time", LogCategory.AppQuaratorRenderer)
        applyDayNight()
        renderer.sendLstUpdate()
    }

    suspend fun setup() {
        AppLogger.logInfo("[UniQuaratorStore] setup()", LogCategory.AppQuaratorRenderer)
        // 1. Subscribe to lifecycle events
        lifecycle.onResumeListeners.add {
            // Re-applies colours on resume so the scheme reflects the sun state at that moment.
            applyDayNight()
        }
        lifecycle.onPauseListeners.add {
        }
        AppLogger.logInfo("[UniQuaratorStore] Subscribed to lifecycle events", LogCategory.AppQuaratorRenderer)

        // 2. Register periodic time refresh
        AppContext.get<LifecycleRefreshManager>().register(
            UniLifecycleRefreshHandler("quarator_time", (TimeRefreshConfig.intervalSeconds * 1000).toLong()) {
                onTimeChanged()
            }
        )
        // 3. Wire bridges and callbacks into the renderer
        renderer.apply {
            // Bridges and callbacks are assigned before loadScene, so callbacks fired while the
            // scene loads reach this store.
            this.catalogBridge = this@QuaratorStore.catalogBridge
            this.terrainBridge = this@QuaratorStore.settingsBridge
            rendererReadyCallback = { onRendererReady() }
            universeSetupCallback = { applyDayNight() }
            starSetupCallback = { sendLstUpdate() }
        }

        // 4. If BGFX was already ready before setup() was called, run onRendererReady now.
        if (renderer.terrainReady) {
            AppLogger.logInfo("[UniQuaratorStore] BGFX already ready before setup — invoking onRendererReady now", LogCategory.AppQuaratorRenderer)
            // Covers the ready signal having come before the callback was assigned. It is launched
            // so setup carries on without waiting.
            scope.launch { onRendererReady() }
        }

        // 5. Load the scene
        renderer.loadScene()

        // 6. Start day/night tracking after the scene is loaded.
        DaylightController.onTimeChanged = { onTimeChanged() }
        // Applied once here, because onTimeChanged skips its own call until setupComplete is set
        // below.
        applyDayNight()

        // 7. Log SkyWindow state and pre-select filter circle if active
        try {
            // Any exception from the Koin lookup or the flows is caught and only logged, so setup
            // still reaches setupComplete.
            val skyWindowMgr = GlobalContext.get().get<CatalogStore>()
            val sw = skyWindowMgr.skyWindowFlow.value
            val isVisible = skyWindowMgr.skyWindowEnabledFlow.value

            AppLogger.logInfo("[UniQuaratorStore] SkyWindow state at setup-end: "
                    + "enabled=" + isVisible + ", alt=" + "%.1f".format(sw.minAlt)
                    + "°–" + "%.1f".format(sw.maxAlt)
                    + "°, az=" + "%.1f".format(sw.minAz)
                    + "°–" + "%.1f".format(sw.maxAz) + "°", LogCategory.AppQuaratorRenderer)

            // Pre-select the filter circle when the sky window is active
            if (isVisible) {
                // Centering on the sky window runs in the background through CenterSkyWindow.
                scope.launch { onRendererReadyForFilter() }
            }
        } catch (e: Exception) {
            AppLogger.logInfo("[UniQuaratorStore] SkyWindow check failed: " + e.message, LogCategory.AppQuaratorRenderer)
        }

        // Set last, so from here on the time ticks refresh colours and LST.
        setupComplete.value = true

        AppLogger.logInfo("[UniQuaratorStore] setup() complete", LogCategory.AppQuaratorRenderer)
    }

    /**
     * Settings, camera, colours, LST and VSA data are all pushed before
     * catalogBridge.isRendererReady is set. Catalog runtime updates therefore start only after the
     * renderer has this base state.
     */
    fun onRendererReady() {
        logDebug("[UniQuaratorStore] onRendererReady — resending settings + gradients", LogCategory.AppQuaratorRenderer)

        try {
            val koin = GlobalContext.get()
            val skyWindowMgr = koin.get<CatalogStore>()
            // With the sky-window filter off, the visible-sky-area overlay is switched off too; a
            // failed lookup only skips this step.
            if (!skyWindowMgr.skyWindowEnabledFlow.value) {
                val quaratorSettingsStore = koin.get<QuaratorSettingsStore>()
                quaratorSettingsStore.setShowVisibleSkyArea(false)
                AppLogger.logInfo("[UniQuaratorStore] VSA overlay forced off — filter disabled on fresh install", LogCategory.AppQuaratorRenderer)
            }
        } catch (e: Exception) {
            AppLogger.logInfo("[UniQuaratorStore] VSA sync skipped: " + e.message, LogCategory.AppQuaratorRenderer)
        }

        // 1. Apply all renderer settings
        renderer.settingsManager.applySettings()

        // Re-apply the initial camera (azimuth 0, default altitude and field of view)
        renderer.cameraInitialized = true
        val altitude = ViewAngleDefaults.defaultPitch
        val fov = ViewAngleDefaults.defaultFov
        // Azimuth and pitch go in as radians: 0° gives 0, and a 30° pitch would give about 0.524.
        // The fov is passed as is.
        renderer.renderBridge.setCamera(
            (0.0f * Math.PI / 180.0).toFloat(),
            (altitude * Math.PI / 180.0).toFloat(),
            fov
        )
        AppLogger.logInfo("[UniQuaratorStore] Initial camera re-applied in onRendererReady: alt=" + altitude
                + "°, az=0.0°, fov=" + fov + "°", LogCategory.AppQuaratorCamera)

        // 2. Re-send computed gradients
        applyDayNight()

        // 3. Re-send LST (needed for meridian to show immediately)
        renderer.sendLstUpdate()

        // 4. Re-send catalog and terrain data
        dataSender.sendVsa()
        // A failure while resending the device indicator position is swallowed, so the ready flag
        // below is still set.
        try {
            val deviceIndicator = GlobalContext.get().get<DeviceIndicatorController>()
            deviceIndicator.resendPendingPosition()
        } catch (_: Exception) {}

        AppLogger.logInfo("[UniQuaratorStore] onRendererReady — all data resent (effectiveIsDay=${isDay()}"
                + ", override=" + dayNightOverrideState.value + ")", LogCategory.AppQuaratorRenderer)

        // [CATALOG GUARD] Signal that BGFX is ready — now catalogStore can send runtime updates
        catalogBridge.isRendererReady = true

        AppLogger.logInfo("[UniQuaratorStore] catalogBridge.isRendererReady = true — runtime updates enabled", LogCategory.AppQuaratorRenderer)
    }

    /**
     * Delegates to CenterSkyWindow with this store.
     */
    suspend fun onRendererReadyForFilter() = CenterSkyWindow(this).run()

    /** Updates the daylight calculation and the engine with a new location. */
    fun updateLocation(location: UniLocation) {
        // Recompute daylight for the new location
        DaylightController.computeSunTimes(location.latitude, location.longitude, true)

        // Push downstream location updates
        scope.launch {
            // The catalog location update runs in the background. Sun times are recomputed before
            // it is launched, and LST is sent right after the launch, not after the update
            // finishes.
            UpdateCatalogLocation(this@QuaratorStore, location).run()
        }

        renderer.sendLstUpdate()

        AppLogger.logInfo("[UniQuaratorStore] updateLocation: " + location.latitude + ", " + location.longitude, LogCategory.AppQuaratorRenderer)
    }

    var actionHandler: (() -> Unit)? = null

    var stateUpdateAction: StateUpdateAction? = null
}
