package app.location3

import app.AppInfo
import app.astro.GalbeTec
import app.catalog.CatalogStore
import app.catalog3.Celestial
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.MapHelpers
import app.onboarding4.Screen
import app.rentaria.ModuleContainer
import app.quarator.catalog.TerrainBridge
import app.quarator.catalog.UniCatalogBridge
import app.evlavan.QuaratorSettingsStore
import app.status.CatalogFiltersManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

/**
 * Hauptstore für den Gesamtzustand der App.
 */
class AppStateStore  {

    /**
     * SupervisorJob keeps one failed refresh coroutine from cancelling the event collector or
     * other launched work.
     */
    internal val scope = CoroutineScope(SupervisorJob())

    /**
     * Each store is built on first access, at most once across threads, and is handed this
     * instance.
     */
    val catalogStore by lazy<CatalogStore>(LazyThreadSafetyMode.SYNCHRONIZED) {
        ServiceLocator.getCatalogStore(this)
    }

    val skyWindowStore by lazy<UserContextStore>(LazyThreadSafetyMode.SYNCHRONIZED) {
        ServiceLocator.getSkyWindowStore(this)
    }

    val userContextStore by lazy<ModuleContainer>(LazyThreadSafetyMode.SYNCHRONIZED) {
        ServiceLocator.getUserContextStore(this)
    }

    val rendererStore by lazy<UniCatalogBridge>(LazyThreadSafetyMode.SYNCHRONIZED) {
        ServiceLocator.getRendererStore(this)
    }

    val quaratorStore by lazy<TerrainBridge>(LazyThreadSafetyMode.SYNCHRONIZED) {
        ServiceLocator.getQuaratorStore(this)
    }

    val skyDataUpdater by lazy<QuaratorSettingsStore>(LazyThreadSafetyMode.SYNCHRONIZED) {
        ServiceLocator.getSkyDataUpdater(this)
    }

    // 1) Aktuelle Screen
    private val _currentScreen = MutableStateFlow<Screen>(Screen.Home)
    private val currentScreen: StateFlow<Screen> = _currentScreen.asStateFlow()

    // 2) Navigation-Stack (Historie)
    private val _navigationStack = MutableStateFlow(listOf<Screen>(Screen.Home))
    private val navigationStack: StateFlow<List<Screen>> = _navigationStack.asStateFlow()

    // 3) Zusätzliche Daten zum aktuellen Screen
    private val _screenData = MutableStateFlow<Any?>(null)
    private val screenData: StateFlow<Any?> = _screenData.asStateFlow()
    /** The screen data under the name the observation jobs write (Enhanced Vision's start time in seconds, or null). */
    val selectedObject: MutableStateFlow<Any?> get() = _screenData

    // 4) Combined-Observer (Beispiel)
    val combinedStateFlow: Flow<Pair<Screen, Any?>> = combine(
        _currentScreen, _screenData
    ) { screen, data -> Pair(screen, data) }

    // --- App-weite Events ---
    private val _selectedObject = MutableStateFlow<GalbeTec?>(null)
    val selectedObjectState = _selectedObject.asStateFlow()

    private val _loading = MutableStateFlow(false)
    val loadingState = _loading.asStateFlow()
    /** The terrain-loading flag that LocationCoordinator raises and FenneRexLoader clears. */
    val loading: MutableStateFlow<Boolean> get() = _loading

    /**
     * The collector lives as long as the scope, and every event triggers a refresh attempt.
     */
    init {
        // Reacts to every event emitted by the user context store
        scope.launch {
            userContextStore.events.collect { refreshQuaratorIfReady() }
        }
        // The object selected on the sky map, by a tap or a chosen search result, is looked up in
        // the catalog; an object that the catalog doesn't hold, or no selection, leaves none.
        scope.launch {
            ServiceLocator.getSceneCoordinator(this@AppStateStore).selectedObjectState.collect { id ->
                _selectedObject.value = id?.let { (catalogStore.getCatalogItem(it.toLong()) as? Celestial)?.obj }
            }
        }
    }

    private val _targetObject = MutableStateFlow<GalbeTec?>(null)
    val targetObjectState: StateFlow<GalbeTec?> = _targetObject.asStateFlow()
    /** The target under the name that the live view clears it by, once it has sent the telescope there. */
    val targetObject: MutableStateFlow<GalbeTec?> get() = _targetObject

    fun setTargetObject(obj: GalbeTec) {
        _targetObject.value = obj
        MapHelpers.logInfo(
            AppLogger.instance,
            "[AppStateStore] Target object set: ${RangeUtils.formatId(10, obj.fentavelID)}",
            LogCategory.General
        )
    }

    // -----------------------------------------------------------------------
    // Sky Window
    // -----------------------------------------------------------------------

    /** Persists the current sky window and schedules a catalog reload. */
    fun applySkyWindowChanges() {
        MapHelpers.logInfo(AppLogger.instance,"[AppStateStore] Applying sky window changes", LogCategory.General)

        // The sky window is persisted first, so later steps work from the saved state.
        val skyWindow = skyWindowStore.skyPositionFlow.value
        val context = skyWindowStore.context
        skyWindow.saveToPreferences(context)

        val userContext = skyWindowStore
        val pending = userContext.pending
        // This marks a catalog sync as outstanding before the reload is started below.
        pending.value = true

        MapHelpers.logDebug("[UserContextStore] Sky window saved, catalog sync needed", LogCategory.AppSkywindow)

        CatalogFiltersManager.applyFilters(false)

        catalogStore.reloadSkyWindowSettings()

        MapHelpers.logDebug("[CatalogStore] Sky window changes applied, refreshing quarator", LogCategory.AppSkywindow)

        // The refresh runs in the catalog store's own scope and is not awaited. So the next line
        // reads skyWindowEnabledFlow before the reload finishes.
        catalogStore.scope.launch {
            catalogStore.loadObjects(true)
        }
        skyDataUpdater.setShowVisibleSkyArea(catalogStore.skyWindowEnabledFlow.value)

        MapHelpers.logInfo(AppLogger.instance, "[AppStateStore] Sky window changes applied, catalog reloading", LogCategory.General)
    }

    /**
     * Refreshes the quarator only if the renderer is already initialised.
     */
    fun refreshQuaratorIfReady() {
        val bridge = rendererStore
        // If the renderer is not ready, the update is dropped, not queued. A later event or call
        // must trigger the refresh again.
        if (bridge.isRendererReady) {
            MapHelpers.logInfo(AppLogger.instance,"[AppStateStore] Catalog updated → refreshing quarator", LogCategory.General)
            // Runs in order in one coroutine: the catalog reaches the renderer before the terrain
            // is sent.
            scope.launch {
                bridge.reloadAndSendToRenderer()
                quaratorStore.sendTerrain()
            }
        } else {
            MapHelpers.logDebug("[AppStateStore] Catalog updated — renderer not ready, skipping", LogCategory.General)
        }
    }



}
