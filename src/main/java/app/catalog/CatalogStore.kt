/*
 * Holds the catalogue screen's shared state as StateFlows and fills it from three sources. A
 * celestial loader yields visible, fading-soon and appearing-soon objects for the user's location
 * and sky window; a catalogue database is queried by id and by name; terrestrial points of
 * interest come from the ModuleContainer state. Loads run on one coroutine scope, and loadObjects
 * lets only one celestial load run at a time, folding calls made during it into a single rerun.
 * Each terrestrial refresh re-runs the current search, so results merge both kinds of object.
 * Until the database references are set through their setters, loads and searches log and return
 * nothing.
 */
package app.catalog

import android.content.Context
import app.astro.ObjectType
import app.astro.FilterType
import app.astro.GalbeTec
import astrodata.decDegrees
import astrodata.displayName
import astrodata.raDegrees
import catalog.BodyRepository
import app.filelog.AppLogger
import app.filelog.LogCategory
import filters.filterCategory
import app.bluetooth.gatt.PeripheralStore
import app.data.geo.InstrumentType
import app.data.geo.LocationCoordinate
import app.data.geo.SearchQuery
import app.data.geo.SkyWindow
import app.data.geo.ViewMode
import app.install.CatalogWorker
import app.catalog3.CatalogSearchResult
import app.catalog3.Celestial
import app.catalog3.SkyObject
import app.catalog3.Terrestrial
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.datetime.Clock
import app.location3.UserContextStore
import app.rentaria.ModuleContainer
import fennerex.models.FetchAction
import fennerex.models.InitStatus
import poi.UniPoi
import util.flattenThirdIndices
import app.wits.GeoPoint
import app.wits.SkyWindowMode
import app.wits.WitsCatalogState

/**
 * Built with an Android Context, used for preferences and the module lookup, and a
 * UserContextStore whose location, when present, overrides the stored one. Construction reads
 * saved settings and starts two background coroutines, so state can be observed at once but
 * terrestrial data arrives later.
 */
class CatalogStore(
    private val context: Context,
    private val locationRepository: UserContextStore
) {
    /**
     * No dispatcher is given, so launches run on Dispatchers.Default. The SupervisorJob keeps one
     * failed child from cancelling the others, such as the endless module-state collector.
     */
    val scope = CoroutineScope(SupervisorJob())
    /**
     * Created on first use rather than at construction; the synchronized mode makes concurrent
     * first reads from different coroutines share one instance.
     */
    private val pfModule: Lazy<ModuleContainer> =
        lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ModuleContainer.getInstance(context) }
    /**
     * Every key read or written below starts with "wits.catalog." inside this private preferences
     * file. The sky window itself is saved and loaded by SkyWindow's own helpers, not through
     * these keys.
     */
    private val prefs = context.getSharedPreferences("wits.catalog", Context.MODE_PRIVATE)

    /**
     * Backing field for stateWorker; loadCelestial reads it and stops with an error while it is
     * null.
     */
    private var celestialDb: CatalogWorker? = null
    internal val poiRepository = PeripheralStore(context, 1)
    /**
     * Backing field for repository; getCatalogItem and searchDatabase query it and skip the
     * database step while it is null.
     */
    private var catalogDb: BodyRepository? = null

    /** Set once by CatalogDatabaseInitializer when the catalogue database is open. */
    var repository: BodyRepository?
        get() = catalogDb
        set(value) { catalogDb = value }
    /**
     * The celestial loader used by loadCelestial; its load call returns the WitsCatalogState
     * published in celestialData.
     */
    var stateWorker: CatalogWorker?
        get() = celestialDb
        set(value) { celestialDb = value }
    var isInitialized = false

    /**
     * Null until the first successful celestial load and not cleared when a later load fails, so
     * screens keep the last good result next to celestialError.
     */
    private val _celestialData = MutableStateFlow<WitsCatalogState?>(null)
    val celestialData: StateFlow<WitsCatalogState?> = _celestialData.asStateFlow()

    /**
     * True from the moment loadObjects accepts a call until its coroutine finishes. It is read and
     * written under the class monitor in loadObjects and awaited by waitForIdle.
     */
    private val _isLoadingCelestial = MutableStateFlow(false)
    val isLoadingCelestial: StateFlow<Boolean> = _isLoadingCelestial.asStateFlow()
    @JvmField
    val isLoadingCelestialFlow: StateFlow<Boolean> = isLoadingCelestial

    private val _celestialError = MutableStateFlow<String?>(null)
    val celestialError: StateFlow<String?> = _celestialError.asStateFlow()

    /**
     * Epoch seconds of the last successful celestial load, restored from preferences at start.
     */
    private val _lastGenerationTimestamp = MutableStateFlow<Long?>(null)
    val lastGenerationTimestamp: StateFlow<Long?> = _lastGenerationTimestamp.asStateFlow()

    /**
     * Fallback location, used only when the UserContextStore has no location. Its timestamp is the
     * construction time in epoch seconds and is renewed by updateUserLocation.
     */
    private val _userLocation = MutableStateFlow(
        GeoPoint(43.2965, 5.3698, 0.0, System.currentTimeMillis() / 1000)
    )
    val userLocation: StateFlow<GeoPoint> = _userLocation.asStateFlow()
    /**
     * Starts from the saved window; init loads it again, and reloadSkyWindowSettings compares
     * against this value to decide whether to reload.
     */
    private val _skyWindow = MutableStateFlow(SkyWindow.loadFromPreferences(context))
    val skyWindow: StateFlow<SkyWindow> = _skyWindow.asStateFlow()
    @JvmField
    val skyWindowFlow: StateFlow<SkyWindow> = skyWindow

    /**
     * Binocular and telescope are on by default. Exposed below as the mutable flow itself, so
     * other classes write the selection directly.
     */
    private val _visibleTypes = MutableStateFlow(
        setOf(
            InstrumentType.BINOCULAR,
            InstrumentType.TELESCOPE
        )
    )
    val visibleTypes: MutableStateFlow<Set<InstrumentType>> = _visibleTypes

    /**
     * Categories that pass when _allTypesEnabled is false. An empty list then hides every
     * celestial object, since both getFilteredCelestialItems and isObjectTypeVisible test
     * membership in it.
     */
    private val _objectTypeFilter = MutableStateFlow(emptyList<FilterType>())
    val objectTypeFilter: MutableStateFlow<List<FilterType>> = _objectTypeFilter

    /**
     * When true, the type filter is bypassed entirely, whatever _objectTypeFilter holds.
     */
    private val _allTypesEnabled = MutableStateFlow(true)
    val allTypesEnabled: MutableStateFlow<Boolean> = _allTypesEnabled

    private val _filterState = MutableStateFlow(setOf<String>())
    val filterState: MutableStateFlow<Set<String>> = _filterState

    private val _overlayEnabled = MutableStateFlow(true)
    val overlayEnabled: MutableStateFlow<Boolean> = _overlayEnabled

    private val _sortOrder = MutableStateFlow(SearchQuery.RECOMMENDED)
    val sortOrder: StateFlow<SearchQuery> = _sortOrder.asStateFlow()

    /** Sets the sort order that the catalog screen chose. */
    fun changeSortType(sortType: SearchQuery) {
        _sortOrder.value = sortType
    }

    private val _viewMode = MutableStateFlow(ViewMode.LIST)
    val viewMode: StateFlow<ViewMode> = _viewMode.asStateFlow()

    private val _enabledFlag = MutableStateFlow(true)
    val enabledFlag: StateFlow<Boolean> = _enabledFlag.asStateFlow()

    /**
     * Chooses between the saved sky window and SkyWindow.FULL_SKY in loadCelestial. It is
     * overwritten from preferences in init and by reloadSkyWindowSettings, but setSkyWindow does
     * not change it.
     */
    private val _skyWindowEnabled = MutableStateFlow(false)
    val skyWindowEnabled: MutableStateFlow<Boolean> = _skyWindowEnabled
    @JvmField
    val skyWindowEnabledFlow: StateFlow<Boolean> = skyWindowEnabled

    /**
     * The query that launchTerrestrialLoad passes to search whenever terrestrial data changes.
     */
    private val _searchQuery = MutableStateFlow("")
    val searchQuery: StateFlow<String> = _searchQuery.asStateFlow()

    private val _selectedFilter = MutableStateFlow(setOf<String>())
    val selectedFilter: MutableStateFlow<Set<String>> = _selectedFilter

    /**
     * Published by refreshTerrestrial and cleared by clearTerrestrialCache; search matches names
     * in it and getCatalogItem falls back to it.
     */
    private val _terrestrialObjects = MutableStateFlow<List<UniPoi>>(emptyList())
    val terrestrialObjects: StateFlow<List<UniPoi>> = _terrestrialObjects.asStateFlow()
    val terrestrialObjectsFlow: StateFlow<List<UniPoi>> get() = terrestrialObjects

    /**
     * Gate for terrestrial work: refreshTerrestrial does nothing while it is false, and
     * loadPoiData does nothing once it is true.
     */
    private val _terrestrialLoaded = MutableStateFlow(false)
    val terrestrialLoaded: StateFlow<Boolean> = _terrestrialLoaded.asStateFlow()

    private val _terrestrialError = MutableStateFlow<String?>(null)
    val terrestrialError: StateFlow<String?> = _terrestrialError.asStateFlow()

    /**
     * Plain in-memory copy of the last loaded visible, fading-soon and appearing-soon objects,
     * replaced as a whole by loadCelestial. getCatalogItem and hasCelestialItem search it by id
     * before any database call.
     */
    private var celestialObjects: List<GalbeTec> = emptyList()

    private val _searchResults = MutableStateFlow<List<CatalogSearchResult>>(emptyList())
    val searchResults: StateFlow<List<CatalogSearchResult>> = _searchResults.asStateFlow()
    @JvmField
    val searchResultsFlow: StateFlow<List<CatalogSearchResult>> = searchResults

    private val _cachedItems = MutableStateFlow<List<Any>>(emptyList())
    val cachedItems: StateFlow<List<Any>> = _cachedItems.asStateFlow()

    /**
     * Set when loadObjects is called during a running load. The finishing load reads it under the
     * class monitor and reruns once, however many calls were deferred.
     */
    private var reloadPending = false

    /** Told when a catalog load ends (set by the start's CatalogRefresh job). */
    @JvmField var loadHandler: (() -> Any?)? = null
    private var locationPending = false
    private val _autoRefreshOnLocationChange = MutableStateFlow(true)
    val autoRefreshOnLocationChange: StateFlow<Boolean> = _autoRefreshOnLocationChange.asStateFlow()

    /**
     * Defaults to 100 when no value has been saved; init overwrites it from preferences.
     */
    private val _minDistanceForAutoRefresh = MutableStateFlow(100f)
    val minDistanceForAutoRefresh: StateFlow<Float> = _minDistanceForAutoRefresh.asStateFlow()

    init {
        val savedWindow = SkyWindow.loadFromPreferences(context)
        _skyWindow.value = savedWindow

        // 0L is the default for a missing key, so "never generated" and a stored 0 both become
        // null.
        val saved = prefs.getLong("wits.catalog.lastGenerationTimestamp", 0L)
        _lastGenerationTimestamp.value = if (saved == 0L) null else saved

        // The preference default here is false, so the flow's initial true lasts only until init
        // runs.
        _autoRefreshOnLocationChange.value = prefs.getBoolean("wits.catalog.autoRefreshOnLocationChange", false)
        _minDistanceForAutoRefresh.value = prefs.getFloat("wits.catalog.minDistanceForAutoRefresh", 100f)
        _skyWindowEnabled.value = prefs.getBoolean("wits.catalog.isSkyWindowEnabled", false)

        // Both coroutines start at construction. restoreState acts only if terrestrial data is
        // already flagged as loaded; the collector keeps running for the life of scope.
        scope.launch { restoreState() }
        scope.launch { setupTerrestrialDataCollection() }
    }

    private val radius = 300.0
    /**
     * Re-runs the current search when terrestrial objects are flagged loaded; otherwise it does
     * nothing.
     */
    private fun restoreState() {
        if (_terrestrialLoaded.value) {
            launchTerrestrialLoad()
        }
    }

    /**
     * Refreshes the terrestrial objects whenever the PFModule state changes.
     */
    private suspend fun setupTerrestrialDataCollection() {
        // Each emitted module state, including the current one when collection starts, calls
        // refreshTerrestrial. That call skips until POI data is flagged loaded and the module is
        // initialized. collect never returns, so this coroutine lives as long as scope.
        pfModule.value.state.collect { refreshTerrestrial() }
    }

    /**
     * After this, refreshTerrestrial skips until loadPoiData sets the loaded flag again, and the
     * re-run search returns celestial matches only.
     */
    fun clearTerrestrialCache() {
        AppLogger.logInfo("[CatalogStore] Clearing terrestrial cache", LogCategory.Catalog)
        _terrestrialLoaded.value = false
        _terrestrialObjects.value = emptyList()
        launchTerrestrialLoad()
    }

    /**
     * Re-runs the current search in the background so results pick up the terrestrial objects.
     */
    fun launchTerrestrialLoad() {
        // Replaces searchResults with the result of searching the current query; a query shorter
        // than two or longer than 30 characters gives an empty list.
        scope.launch { _searchResults.value = search(_searchQuery.value) }
    }

    /**
     * Display items from [WitsCatalogState]: visible, fading-soon and appearing-soon objects.
     *
     * Unless all object types are enabled, only objects whose type passes [objectTypeFilter]
     * are kept.
     */
    fun getFilteredCelestialItems(): List<GalbeTec> {
        // Lists are joined in the order visible, fading-soon, appearing-soon, and an object
        // present in two lists appears twice. Example: with all types disabled and the filter
        // holding one category, only objects whose objectType maps to that category through
        // filterCategory stay.
        val data = _celestialData.value ?: return emptyList()
        val all = (data.visibleObjects ?: emptyList()) +
            (data.fadeSoonObjects ?: emptyList()) +
            (data.appearSoonObjects ?: emptyList())
        if (all.isEmpty()) return emptyList()
        if (_allTypesEnabled.value) return all

        val enabled = _objectTypeFilter.value.toSet()
        return all.filter { it.objectType.filterCategory() in enabled }
    }

    /**
     * Resolves an id through four sources in order: the in-memory celestialObjects, the database's
     * static objects, its moving objects at the current time, then terrestrial POIs by dbid. The
     * first hit wins. A database exception is logged and the lookup moves on to the terrestrial
     * list; null means no source had the id.
     */
    suspend fun getCatalogItem(fentavelID: Long): SkyObject? {
        // Try celestial objects first (in-memory, fast path)
        val celestial = celestialObjects.find { it.catalogId == fentavelID }
        if (celestial != null) return Celestial(celestial)

        // Query the catalog database: static objects first, then moving objects
        val db = catalogDb
        if (db != null) {
            try {
                val s = withContext(Dispatchers.IO) { db.getStaticObject(fentavelID) }
                if (s != null) {
                    // A Messier id that is missing or not numeric becomes -1, and a null rate
                    // becomes 0. toInt truncates a fractional rate, so 2.9 becomes 2. The trailing
                    // constructor arguments are fixed empty-list, 0L and false values.
                    val messIdInt = s.messierID?.toIntOrNull() ?: -1
                    val angleInt = s.rate?.toInt() ?: 0
                    return Celestial(
                        GalbeTec(
                            fentavelID = s.fentavelID,
                            name = s.displayName(),
                            messierID = messIdInt,
                            objectType = s.objectType,
                            timeDependency = s.timeDependency,
                            ra = s.raDegrees(),
                            dec = s.decDegrees(),
                            vMag = s.vMag,
                            rate = angleInt,
                            emptyList(),
                            0L,
                            false,
                            false
                        )
                    )
                }

                // Moving objects are looked up for the present moment in epoch seconds, so the
                // same id can give different coordinates on each call.
                val now = System.currentTimeMillis() / 1000
                val m = withContext(Dispatchers.IO) { db.getMovingObject(fentavelID, now) }
                if (m != null) {
                    return Celestial(
                        GalbeTec(
                            fentavelID = m.fentavelID,
                            name = m.displayName,
                            messierID = -1,
                            objectType = m.objectType,
                            timeDependency = m.timeDependency,
                            ra = m.raDegrees,
                            dec = m.decDegrees,
                            vMag = m.vMag,
                            rate = m.rate ?: 0,
                            emptyList(),
                            0L,
                            false,
                            false
                        )
                    )
                }
            } catch (e: Exception) {
                AppLogger.logErrorMessage(
                    "[CatalogStore] getCatalogItem error: $e",
                    LogCategory.Catalog
                )
            }
        }

        // Fallback: terrestrial POI by dbid
        val terrestrial = _terrestrialObjects.value.find { it.dbid.toLong() == fentavelID }
        if (terrestrial != null) {
            AppLogger.logDebug(
                "[CatalogStore] getCatalogItem: Found terrestrial POI:" +
                    " ${terrestrial.displayName} (dbid=${terrestrial.dbid})",
                LogCategory.Catalog
            )
            return Terrestrial(terrestrial)
        }

        // toULong prints the id as unsigned, so a negative id such as -1 is logged as
        // 18446744073709551615.
        AppLogger.logDebug(
            "[CatalogStore] getCatalogItem: not found (celestial/db/terrestrial) for" +
                " fentavelID=${fentavelID.toULong()}",
            LogCategory.Catalog
        )
        return null
    }

    /** User location — prefers real GPS from UserContextStore if available, falls back to the stored location. */
    fun getUserLocation(): GeoPoint {
        // A live location wins over the stored one. Its timestamp is the time of this call, not
        // the time of the fix, and the stored _userLocation is not updated from it.
        val location = locationRepository.locationFlow.value
        if (location != null) {
            val now = System.currentTimeMillis() / 1000
            return GeoPoint(location.latitude, location.longitude, location.altitude, now)
        }
        return _userLocation.value
    }

    /**
     * Only celestial results are refreshed through getCatalogItem; a Celestial whose obj is null,
     * and every non-celestial item, come back unchanged.
     */
    suspend fun resolveCatalogItem(item: CatalogSearchResult): SkyObject? {
        // Celestial items are looked up again so the detail view gets the current entry;
        // the original item is kept when the lookup finds nothing.
        val current = item.item
        if (current is Celestial) {
            val objectID = current.obj?.fentavelID ?: return current
            return getCatalogItem(objectID.toLong()) ?: item.item
        }

        return current
    }

    /**
     * The user-controlled sky window used when sky-window filtering is active.
     */
    fun getSkyWindowFlow(): StateFlow<SkyWindow> = skyWindow

    /**
     * Checks only the in-memory cache from the last celestial load, so an id reachable only
     * through the database or the terrestrial list returns false.
     */
    fun hasCelestialItem(fentavelID: Long): Boolean {
        return celestialObjects.any { it.catalogId == fentavelID }
    }

    /**
     * Returns true if [objectType] passes the active session-level type filter.
     */
    fun isObjectTypeVisible(objectType: ObjectType): Boolean {
        // Same rule as getFilteredCelestialItems: every type passes while all types are enabled;
        // otherwise the type's filterCategory must be in the list.
        return if (_allTypesEnabled.value) {
            true
        } else {
            objectType.filterCategory() in _objectTypeFilter.value
        }
    }

    /** Whether visibility filtering (sky window) is enabled */
    fun getSkyWindowEnabledFlow(): StateFlow<Boolean> = skyWindowEnabled

    // ── Celestial loading ──

    private suspend fun loadCelestial() {
        // Loads celestial objects through stateWorker for getUserLocation() and the chosen window,
        // publishes the result, rebuilds the id cache and stores the generation time. A failure
        // only sets celestialError and never clears celestialData or celestialObjects. The loading
        // flag is left alone here because loadObjects owns it.
        val start = System.currentTimeMillis()
        AppLogger.logDebug("Loading celestial objects...", LogCategory.Catalog)

        try {
            val dbRef = celestialDb
            // Returns before any state change, so celestialData, the cache and the timestamp keep
            // their previous values.
            if (dbRef == null) {
                AppLogger.logErrorMessage(
                    "Database not initialized",
                    LogCategory.Catalog
                )
                _celestialError.value =
                    "Database not initialized. " +
                    "Call initWithDB first."
                return
            }

            // Saved sky window when filtering is enabled, otherwise the full sky
            val window =
                if (_skyWindowEnabled.value) {
                    _skyWindow.value
                } else {
                    SkyWindow.FULL_SKY
                }
            val windowSource =
                if (_skyWindowEnabled.value) SkyWindowMode.SKY_WINDOW
                else SkyWindowMode.ALL
            AppLogger.logDebug(
                "[CatalogStore] SkyWindow: enabled=" +
                "${_skyWindowEnabled.value}, " +
                "alt=[${window.minAlt}, ${window.maxAlt}], " +
                "az=[${window.minAz}, ${window.maxAz}]",
                LogCategory.Catalog
            )

            // getUserLocation runs inside the IO block too, so the location is read at the moment
            // the load starts.
            val result = withContext(Dispatchers.IO) {
                dbRef.load(getUserLocation(), window, windowSource)
            }

            _celestialData.value = result
            _celestialError.value = null

            // Cache all objects for lookups by id
            val schedules = result.visibleObjects +
                result.fadeSoonObjects +
                result.appearSoonObjects
            celestialObjects = schedules
            // Used only for the log line; counts objects whose type is MAIN_SSO.
            val planetCount = schedules.count {
                it.objectType == ObjectType
                    .MAIN_SSO
            }

            val elapsed = (
                System.currentTimeMillis() - start
            ) / 1000.0
            AppLogger.logDebug(
                "Celestial loaded in" +
                " ${"%.2f".format(elapsed)}s - " +
                "${celestialObjects.size} objects " +
                "($planetCount planets, " +
                "skyWindow: " +
                (if (_skyWindowEnabled.value) "on"
                    else "off") +
                ")",
                LogCategory.Catalog
            )

            // Saved in epoch seconds, the same unit init restores.
            val now = Clock.System.now()
                .epochSeconds
            _lastGenerationTimestamp.value = now
            _lastGenerationTimestamp.value?.let {
                prefs.edit().putLong(
                    "wits.catalog." +
                        "lastGenerationTimestamp",
                    it
                ).apply()
            }
        } catch (e: Exception) {
            AppLogger.logErrorMessage(
                "Failed to load celestial: $e",
                LogCategory.Catalog
            )
            _celestialError.value = e
                .localizedMessage
        }
    }

    /**
     * Loads the celestial objects (and the terrestrial ones when [includeTerrestrial] is set).
     * A call made while a load is running is deferred until that load finishes.
     */
    fun loadObjects(includeTerrestrial: Boolean) {
        // The check and the flag set happen under one lock, so two concurrent callers cannot both
        // start a load. Example: three calls arriving during a load only set reloadPending, and
        // one rerun follows.
        synchronized(this) {
            if (_isLoadingCelestial.value) {
                AppLogger.logInfo(
                    "[PERF] loadObjects() deferred — " +
                        "will reload when current load finishes",
                    LogCategory.Catalog
                )
                reloadPending = true
                return
            }
            reloadPending = false
            _isLoadingCelestial.value = true
        }
        AppLogger.logInfo("[PERF] loadObjects() START", LogCategory.Catalog)
        val start = System.currentTimeMillis()
        // Order inside the coroutine: celestial load, then loadHandler, then terrestrial work if
        // requested. The handler therefore sees new celestial data but possibly old terrestrial
        // data.
        scope.launch {
            loadCelestial()
            loadHandler?.invoke()
            if (includeTerrestrial) {
                loadTerrestrial()
            }
            AppLogger.logInfo(
                "[PERF] loadObjects() END in " +
                    "${System.currentTimeMillis() - start}ms",
                LogCategory.Catalog
            )
            // this@CatalogStore is needed because plain this inside launch is the coroutine scope,
            // and the lock must be the same monitor used at the start. Clearing the flag and
            // reading reloadPending together means a call arriving after this block starts a fresh
            // load instead of being lost.
            val rerun = synchronized(this@CatalogStore) {
                _isLoadingCelestial.value = false
                reloadPending
            }
            // The rerun passes this run's includeTerrestrial, not the argument of the deferred
            // call.
            if (rerun) {
                loadObjects(includeTerrestrial)
            }
        }
    }

    /** The form that the screens and start jobs call: [forceRefresh] also reloads the terrestrial objects. */
    fun loadObjects2(forceRefresh: Boolean = false) = loadObjects(forceRefresh)

    /** Applies the filters' instrument (device) selection again, with the rest of the filters, without a new search. */
    fun applyDeviceSelection() = app.status.CatalogFiltersManager.applyFilters(false)

    // ── Terrestrial loading ──

    suspend fun loadPoiData() {
        // Skips while the module is fetching or once POI data is flagged loaded. If the module is
        // already initialized with POIs ready, it marks the data loaded and refreshes at once.
        // Otherwise it sends the current location to the module as a GPS fix and marks the data
        // loaded anyway, so the state collector's next refreshTerrestrial picks the POIs up once
        // the module is initialized.
        val currentState = pfModule.value.state.value
        if (currentState.status ==
            FetchAction.FETCHING
        ) {
            AppLogger.logDebug(
                "[CatalogStore] PFModule already " +
                "fetching, skipping duplicate load",
                LogCategory.Catalog
            )
            return
        }

        if (_terrestrialLoaded.value) {
            AppLogger.logDebug(
                "[CatalogStore] POI data already loaded",
                LogCategory.Catalog
            )
            return
        }

        try {
            if (currentState.lifecycleStatus ==
                InitStatus.INITIALIZED &&
                currentState.poisReady
            ) {
                _terrestrialLoaded.value = true
                refreshTerrestrial()
                return
            }

            val loc = getUserLocation()
            pfModule.value.onGpsFix(
                LocationCoordinate(
                    latitude = loc.latitude,
                    longitude = loc.longitude,
                    altitude = loc.altitude
                ),
                "Current user location"
            )
            // Set before the refresh so refreshTerrestrial passes its first gate; if the module is
            // not yet initialized, this refresh skips and a later state emission finishes the job.
            _terrestrialLoaded.value = true
            refreshTerrestrial()
        } catch (e: Exception) {
            _terrestrialError.value =
                "Failed to load POI data: " +
                e.localizedMessage
            AppLogger.logErrorMessage(
                "[CatalogStore] Failed to load POI data: $e",
                LogCategory.Catalog
            )
        }
    }

    private suspend fun loadTerrestrial() {
        val start = System.currentTimeMillis()
        AppLogger.logDebug(
            "Loading terrestrial objects (POI)...",
            LogCategory.Catalog
        )

        // Chooses the first-time path or a plain refresh. The log below reports whatever list is
        // published at that point, which may still be empty when the module answers later.
        if (!_terrestrialLoaded.value) {
            loadPoiData()
        } else {
            refreshTerrestrial()
        }

        val elapsed = (
            System.currentTimeMillis() - start
        ) / 1000.0
        AppLogger.logDebug(
            "Terrestrial loaded in " +
                "${"%.2f".format(elapsed)}s - " +
                "${_terrestrialObjects.value.size}" +
                " POIs",
            LogCategory.Catalog
        )
    }

    /**
     * Non-suspending, and called from the module-state collector, loadPoiData and loadTerrestrial.
     * It requires both the loaded flag and an initialized module. It prefers selectedPOIS, falls
     * back to flattening currentData and otherwise publishes an empty list, then clears
     * terrestrialError and re-runs the current search.
     */
    fun refreshTerrestrial() {
        if (!_terrestrialLoaded.value) {
            AppLogger.logDebug(
                "[CatalogStore] POI data not loaded, " +
                "skipping refresh",
                LogCategory.Catalog
            )
            return
        }

        val state = pfModule.value.state.value
        if (state.lifecycleStatus !=
            InitStatus.INITIALIZED
        ) {
            AppLogger.logDebug(
                "[CatalogStore] PFModule not " +
                "initialized, skipping refresh",
                LogCategory.Catalog
            )
            return
        }

        // Primary source: pfState.allPOS
        val allPOI = state.selectedPOIS ?: emptyList()
        // An empty selectedPOIS counts the same as null, so the fallback runs for both.
        val pois = if (allPOI.isNotEmpty()) {
            AppLogger.logInfo(
                "[CatalogStore] Loaded" +
                    " ${allPOI.size} POIs from" +
                    " pfState.allPOS",
                LogCategory.Catalog
            )
            allPOI
        } else {
            // Fallback: flattened pfDatas
            val datas = state.currentData
            if (datas != null &&
                datas.isNotEmpty()
            ) {
                val flattened = datas.flattenThirdIndices()
                AppLogger.logInfo(
                    "[CatalogStore] Loaded" +
                        " ${flattened.size}" +
                        " POIs from pfDatas",
                    LogCategory.Catalog
                )
                flattened
            } else {
                AppLogger.logDebug(
                    "[CatalogStore] No POI data" +
                        " available in pfState",
                    LogCategory.Catalog
                )
                emptyList()
            }
        }

        _terrestrialObjects.value = pois
        _terrestrialError.value = null
        AppLogger.logInfo(
            "[CatalogStore] Total terrestrial" +
                " objects: ${pois.size}",
            LogCategory.Catalog
        )

        // Re-runs the search even when the list did not change, so searchResults reflect the newly
        // published POIs.
        launchTerrestrialLoad()
    }

    // ── Search ──

    /**
     * Searches the catalog by name.
     */
    suspend fun search(
        query: String
    ): List<CatalogSearchResult> {
        // Both bounds count raw characters, including spaces: "M" gives nothing, "M3" is searched,
        // and a 31-character query is rejected.
        if (query.length < 2) return emptyList()
        if (query.length > 30) return emptyList()

        // Search celestial DB
        val celestialResults = searchDatabase(query)

        // Search terrestrial POIs
        val lowerQuery = query.lowercase()
        // Case-insensitive substring match on the POI name. Celestial results come first in the
        // merged list, and nothing is removed when a name appears in both.
        val terrestrialResults = _terrestrialObjects.value
            .filter { it.name.lowercase()
                .contains(lowerQuery) }
            .map { poi ->
                CatalogSearchResult.from(
                    item = Terrestrial(poi),
                    query = query
                )
            }

        // Merge
        val results = (celestialResults + terrestrialResults)

        AppLogger.logInfo(
            "[CatalogStore] Search '$query': " +
                "${celestialResults.size} celestial + " +
                "${terrestrialResults.size}" +
                " terrestrial = ${results.size}" +
                " total",
            LogCategory.Catalog
        )

        return results
    }

    /**
     * Searches the catalog database by name.
     */
    suspend fun searchDatabase(
        query: String
    ): List<CatalogSearchResult> {
        // Returns an empty list while repository is unset, so search then yields terrestrial
        // matches only.
        val dbRef = catalogDb ?: run {
            AppLogger.logErrorMessage(
                "[CatalogStore] Search aborted — " +
                    "database not initialized",
                LogCategory.Catalog
            )
            return emptyList()
        }

        try {
            // No category filter is passed, so every object type can match here.
            val results = withContext(Dispatchers.IO) {
                dbRef.search(
                    query = query,
                    filter = null
                )
            }
            // Each row is mapped as in getCatalogItem: a non-numeric Messier id becomes -1, a null
            // rate 0, and a fractional rate is truncated.
            return results.map { r ->
                val messID = r.messierID
                    ?.toIntOrNull() ?: -1
                val angleV = r.rate?.toInt()
                    ?: 0
                val obj = GalbeTec(
                    fentavelID = r.fentavelID,
                    name = r.displayName(),
                    messierID = messID,
                    objectType = r.objectType,
                    timeDependency = r.timeDependency,
                    ra = r.raDegrees(),
                    dec = r.decDegrees(),
                    vMag = r.vMag,
                    rate = angleV,
                    emptyList(),
                    0L,
                    false,
                    false
                )
                CatalogSearchResult.from(
                    item = Celestial(obj),
                    query = query
                )
            }
        } catch (e: Exception) {
            AppLogger.logErrorMessage(
                "[CatalogStore] Search error: $e",
                LogCategory.Catalog
            )
            // A database error gives an empty celestial list rather than an exception, so the
            // caller still merges terrestrial matches.
            return emptyList()
        }
    }

    /**
     * Reload only sky window settings from
     * preferences. If the window or its
     * enabled state changed, the objects
     * are reloaded; otherwise nothing
     * happens.
     */
    fun reloadSkyWindowSettings() {
        // Compares the saved window and the saved enabled flag with the current ones by equality.
        // Only when either differs are both replaced and a full reload, terrestrial included,
        // started.
        val newWindow =
            SkyWindow.loadFromPreferences(context)
        val newEnabled =
            prefs.getBoolean(
                "wits.catalog" +
                    ".isSkyWindowEnabled",
                false
            )

        val windowChanged =
            _skyWindow.value != newWindow
        val enabledChanged =
            _skyWindowEnabled.value != newEnabled

        if (!windowChanged && !enabledChanged) {
            return
        }

        _skyWindow.value = newWindow
        _skyWindowEnabled.value = newEnabled

        // Goes through loadObjects, so if a load is already running this reload is deferred
        // instead of starting a second one.
        loadObjects(true)
    }

    /**
     * Stores a new user location when it differs from the current one.
     */
    fun updateUserLocation(
        latitude: Double,
        longitude: Double,
        altitude: Double
    ) {
        // Exact equality on all three values; any difference, even in altitude alone, stores a new
        // point with the current epoch seconds. No reload is started, and the stored point is used
        // only while UserContextStore has no location.
        val prev = _userLocation.value
        if (latitude == prev.latitude &&
            longitude == prev.longitude &&
            altitude == prev.altitude
        ) {
            return
        }
        val epoch = System.currentTimeMillis() / 1000
        _userLocation.value = GeoPoint(
            latitude, longitude, altitude, epoch
        )
    }

    /**
     * Sets the sky window, saves it when
     * [persist] is set, and reloads the
     * objects when [sourceOfTruth] is set
     * and sky-window filtering is enabled.
     */
    fun setSkyWindow(
        newWindow: SkyWindow,
        sourceOfTruth: Boolean,
        persist: Boolean
    ) {
        // The new window is published at once, even when not saved and even when filtering is off;
        // it takes effect in the next load that runs with filtering enabled.
        _skyWindow.value = newWindow
        if (persist) {
            _skyWindow.value.saveToPreferences(context)
        }

        // Both conditions are needed: with filtering off the loader uses FULL_SKY, so a window
        // change would not alter the result.
        if (sourceOfTruth &&
            _skyWindowEnabled.value
        ) {
            loadObjects(true)
        }
    }

    /**
     * Cancels any deferred objects reload and waits, up to [timeoutMillis], until the
     * currently running load (if any) has finished.
     *
     * Any `loadObjects()` call issued while we are blocked inside
     * this function is absorbed into the cancellation; the
     * deferred flag checked by [loadObjects] is reset to
     * false on exit so none of those queued calls survive.
     */
    suspend fun waitForIdle(timeoutMillis: Long) {
        // Cleared first so that the running load, when it finishes, sees no pending request and
        // does not start a rerun.
        reloadPending = false
        if (!_isLoadingCelestial.value) return
        AppLogger.logInfo(
            "[CatalogStore] " +
                "waitForIdleAndCancelDeferred — " +
                "waiting for in-flight load",
            LogCategory.Catalog
        )
        // first returns at once if the flag is already false. On timeout the running load is not
        // cancelled; the function only stops waiting and logs a warning.
        val reached = withTimeoutOrNull(
            timeoutMillis
        ) {
            _isLoadingCelestial.first { !it }
        }
        if (reached == null) {
            AppLogger.logWarning(
                "[CatalogStore] " +
                    "waitForIdleAndCancelDeferred " +
                    "— timeout after " +
                    "${timeoutMillis}ms",
                LogCategory.Catalog
            )
        }
        reloadPending = false
    }
}
