/*
 * Wraps a native terrain and POI SDK behind one coroutine-friendly module that publishes all
 * results through a single `MutableStateFlow<PFState>`. `handleCommand(INITIALIZE)` must run
 * first: it builds the SDK session and marks the state INITIALIZED, and `calculateTerrain` refuses
 * to run before that. `calculateTerrain` resets the service, loads sectors for a viewpoint and
 * publishes them sorted by `sectorIndex`. A later SDK callback then reaches
 * `handlePoisCalculated`, which republishes the sectors with POIs marked ready. `calculateTerrain`
 * and `handleCommand` share one mutex, so a terrain request waits until any running initialization
 * has finished.
 */
package app.rentaria

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.filelog.AppLogger
import app.filelog.LogCategory
import helpers.extractFirstIndices
import helpers.flattenSecondIndices
import util.flattenThirdIndices
import app.logging.logDebug
import app.logging.logErrorMessage
import app.logging.logInfo
import stats.computeSummaryStats
import java.util.UUID
import app.fentavel.SessionHolder
import app.fentavel.FentavelBridge
import app.config.SessionConfig
import app.fentavel.SessionTicker
import app.helpers.AppHelpers
import defaults.DefaultCdnConfigProvider
import app.fennerex.FenneRexService
import app.fennerex.ClearCallback
import fennerex.models.PFState
import fennerex.models.PFViewPoint
import fennerex.models.InitStatus
import fennerex.models.FetchAction
import fennerex.models.PFData
import poi.Category
import fennerex.models.Command
import com.getkeepsafe.relinker.ReLinker
import com.fentavel.uniModulesAndroid.uniFenneRex.errors.FenneRexError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.io.File

class FenneRexModule(
    private val context: Context
) {

    /**
     * Because of the `SupervisorJob`, a failure in one launched child does not cancel the scope or
     * its other children.
     */
    internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /**
     * Not reentrant: code holding this lock must not call `calculateTerrain` or `handleCommand`,
     * or it will suspend forever.
     */
    private val mutex = Mutex()

    // Use atomic state for thread-safe access
    internal val state = MutableStateFlow(PFState())

    /**
     * Stays null until the first `getService()` call, which creates the service and wires its
     * callbacks.
     */
    internal var service: FenneRexService? = null

    /**
     * The `PF` folder under the app's files directory; `handleCommand(INITIALIZE)` passes it to
     * `initialize`.
     */
    private val dataDir: File = File(context.filesDir, "PF")

    private val pendingCommands: MutableList<Command> = mutableListOf()

    /**
     * Not guarded by the module mutex, so it can run while `calculateTerrain` holds it. Returns
     * without touching the state when the service is missing or has not yet flagged
     * `allSectorsLoadedNotified`.
     */
    internal suspend fun handlePoisCalculated() {
        val pfService = service
        // Safety check: This should ALWAYS be non-null, but defensive check prevents crashes
        if (pfService == null) {
            AppLogger.instance.logErrorMessage(" [PFModule] handlePOIsCalculated called but _service is nil!", LogCategory.FenneRexSdk)
            return
        }

        // toList takes a snapshot, so a later sectors.clear() in calculateTerrain does not empty
        // the published data; a replaced load's late callback, after the new load's reset, publishes nothing.
        val newData = pfService.sectorsLock.withLock { if (!pfService.allSectorsLoadedNotified) return; pfService.sectors.toList() }
        val newDatasInfos = newData.computeSummaryStats()

        val currentState = state.value
        // These lists come from the sectors in service order and are not sorted by `sectorIndex`
        // as in `calculateTerrain`.
        val poisSelected = newData.flattenThirdIndices()
        val poisCandidatesAll = newData.flattenSecondIndices()
        val poiIndices = newData.extractFirstIndices()

        // Only the listed fields change; `currentVP`, `fetchedId` and `appliedElevationOffset`
        // carry over from the previous state.
        state.value = currentState.copy(
            currentData = newData,
            datasInfos = newDatasInfos,
            selectedPOIS = poisSelected,
            selectedPOIsExtra = poiIndices,
            poiCandidates = poisCandidatesAll,
            terrainReady = true,
            poisReady = true,  // POIs are ready!
            isCalculatingPOIs = false   //  SDK callback received!
        )

        // Reads the flow back rather than the local list, so a null `selectedPOIS` logs 0.
        val poisSize = state.value.selectedPOIS?.size ?: 0
        AppLogger.instance.logInfo("\ud83d\udccd [PFModule] poisReady = true ($poisSize POIs)", LogCategory.FenneRexSdk)
        AppLogger.instance.logInfo("[PFModule] isCalculatingPOIs = false", LogCategory.FenneRexSdk)
    }

    /**
     * Creates the service on first use, then fills each of the five callbacks that is still null
     * with a `TerrainLaunchAction` bound to this module, using indices 0 to 4.
     */
    fun getService(): FenneRexService {
        if (service == null) {
            val newService = FenneRexService(context)

            // Cache the service only if it hasn't already been cached
            if (service == null) {
                service = newService
                AppLogger.instance.logInfo("\ud83d\udd27 [PFModule] Created new PFService instance", LogCategory.FenneRexSdk)
            }
        }

        // Set up POI callback if service exists and callback not already set
        val currentService = service
        // Each callback is set only when null, so repeated calls never replace a handler that is
        // already assigned.
        if (currentService != null && currentService.onPoisCalculated == null) {
            AppLogger.instance.logInfo("\ud83d\udd27 [PFModule] Wiring up onPOIsCalculated callback", LogCategory.FenneRexSdk)
            currentService.onPoisCalculated = TerrainLaunchAction(this, 0)
        }
        if (currentService != null && currentService.onViewpointLoaded == null) {
            currentService.onViewpointLoaded = TerrainLaunchAction(this, 1)
        }
        if (currentService != null && currentService.onSectorLoaded == null) {
            currentService.onSectorLoaded = TerrainLaunchAction(this, 2)
        }
        if (currentService != null && currentService.onError == null) {
            currentService.onError = TerrainLaunchAction(this, 3)
        }
        if (currentService != null && currentService.onCancelled == null) {
            currentService.onCancelled = TerrainLaunchAction(this, 4)
        }

        // Non-null here because the branch above assigns `service` whenever it was null.
        return service!!
    }

    /**
     * A null directory fails with `InvalidURL` before any service is created.
     */
    suspend fun initialize(dir: File?) {
        if (dir == null) {
            throw FenneRexError.InvalidURL()
        }

        val pfService = getService()

        // Suspends the caller until the service resumes the stored continuation, which happens
        // once the SDK reports back.
        suspendCancellableCoroutine<Unit> { continuation ->
            AppLogger.instance.logInfo("Initializing PFFentavel with directory: " + dir.path, LogCategory.General)

            // The CDN provider is created lazily on first use
            val cdnProvider = AppHelpers.analyticsSink ?: DefaultCdnConfigProvider().also { AppHelpers.analyticsSink = it }
            val cdnConfig = cdnProvider.getDefaultState()
            val cdnUrls = cdnConfig.urls.toTypedArray()
            val customHeaders = cdnConfig.customHTTPHeaders
            AppLogger.instance.logInfo(
                "Using CDN: " + cdnUrls.toList() + " custom-header-keys: " + customHeaders.keys.toList(),
                LogCategory.FenneRexSdk
            )

            // Resumed by the service once the SDK reports back
            pfService.viewPointContinuation = continuation

            val dirPath = dir.absolutePath
            val holder = SessionHolder()
            val delegates = SessionConfig()
            holder.config = delegates
            // On the main looper: the caller may be a worker thread, which has no looper.
            holder.workerHandler = Handler(Looper.getMainLooper())
            // `holder.repository` is posted on `workerHandler` below, so the ticker also runs on
            // the main thread.
            holder.mainHandler = Handler(Looper.getMainLooper())
            holder.repository = SessionTicker(holder)
            holder.paths = cdnUrls
            holder.options = customHeaders
            delegates.viewpointListener = pfService

            // The native library is loaded only once per process
            if (!SessionHolder.debug) {
                // Must happen before the bridge is created and initialized below.
                ReLinker.loadLibrary(pfService.context, "pfunistellar")
                SessionHolder.debug = true
            }

            val bridge = FentavelBridge()
            holder.jni = bridge
            // The same absolute path is passed for all three directory arguments.
            bridge.init(dirPath, dirPath, dirPath)
            // Creates any directory the bridge asks for that does not exist yet; this happens
            // before `initInfrastructure`.
            for (path in bridge.pathsToInit()) {
                val pathDir = File(path)
                if (!pathDir.exists()) {
                    pathDir.mkdirs()
                }
            }
            holder.jni.initInfrastructure()
            holder.timestamp = System.nanoTime()
            // Starts the session ticker 100 ms after the timestamp is recorded.
            holder.workerHandler.postDelayed(holder.repository, 100L)

            // `DATAS_CONTROLLER_DELETE_ALL` depends on this handle and throws `SdkNotInitialized`
            // while it is still null.
            pfService.sdkHandle = holder
            val holderDelegates = holder.config
            holderDelegates.downloadListener = pfService
            holderDelegates.silhouetteListener = pfService
            holderDelegates.poiListener = pfService
            AppLogger.instance.logDebug(
                "PFFentavel instance created and delegates set. PFFentavel.VersionName: 1.3.0, PFFentavel.VersionCode: 10202",
                LogCategory.General
            )

            // If the waiting coroutine is cancelled, `ClearCallback` receives the cancellation
            // cause.
            continuation.invokeOnCancellation { ClearCallback(pfService, 0).invoke(it) }
        }

        AppLogger.instance.logInfo("\ud83d\udd27 [PFModule] SDK initialized", LogCategory.FenneRexSdk)
    }

    /**
     * Requires INITIALIZED status and a non-null viewpoint. Holds the mutex for the whole load, so
     * calls run one at a time.
     */
    suspend fun calculateTerrain(data: PFViewPoint?, categories: Set<Category>): List<PFData> {
        return mutex.withLock {
            // Check SDK initialize
            val currentState = state.value
            if (currentState.lifecycleStatus != InitStatus.INITIALIZED) {
                throw FenneRexError.SdkNotInitialized()
            }

            if (data == null) {
                throw FenneRexError.InvalidData()
            }

            val pfService = getService()

            // Clear old data and enter calculation mode
            pfService.sectorsLock.withLock { pfService.sectors.clear(); pfService.allSectorsLoadedNotified = false }
            // Resets the per-load flags and viewpoint readings so values from a previous load
            // cannot leak into this one.
            pfService.allSectorsLoaded = false
            pfService.visibilityCalculated = false
            pfService.visibilityPending = false
            pfService.viewpointAltitude = 0f
            pfService.viewpointAccuracy = 0f
            pfService.viewpointPending = false
            pfService.viewpointElevation = null

            // Set currentVP immediately so callbacks have access to coordinate
            state.value = state.value.copy(
                currentVP = data,
                terrainReady = false,
                poisReady = false,
                currentTargetLock = null
            )

            // The status is written in line, before the load and after it, so a reader never sees a stale FETCHING.
            this@FenneRexModule.run(action = FetchAction.FETCHING)

            val coordinate = data.coordinate
            // Call service method which delegates to SDK
            val sectors = pfService.loadViewPoint(
                latitude = coordinate.latitude,
                longitude = coordinate.longitude,
                gpsAltitude = coordinate.altitude,
                gpsAccuracy = coordinate.verticalAccuracy,
                viewpointName = data.viewPointName,
                categories = categories
            )

            // For example, sectors arriving with indices 2, 0, 1 are published and returned in the
            // order 0, 1, 2.
            val sortedSectors = sectors.sortedBy { it.sectorIndex }
            val newDatasInfos = sortedSectors.computeSummaryStats()
            val currentState2 = state.value
            // Each completed load gets a fresh random id, which lets observers tell two loads of
            // the same viewpoint apart.
            val fetchedid = UUID.randomUUID().toString()

            val selectedPOIs = sortedSectors.flattenThirdIndices()
            val selectedPOIsExtra = sortedSectors.extractFirstIndices()
            val poiCandidates = sortedSectors.flattenSecondIndices()

            // `poisReady` stays false from the reset above, and `isCalculatingPOIs` stays true
            // until `handlePoisCalculated` clears it.
            state.value = currentState2.copy(
                currentData = sortedSectors,
                fetchedId = fetchedid,
                datasInfos = newDatasInfos,
                selectedPOIS = selectedPOIs,
                selectedPOIsExtra = selectedPOIsExtra,
                poiCandidates = poiCandidates,
                appliedElevationOffset = pfService.viewpointElevation,
                terrainReady = true,
                isCalculatingPOIs = true
            )

            // `sectors.size` equals the sorted count, because sorting only reorders.
            AppLogger.instance.logInfo("\ud83c\udfd4\ufe0f [PFModule] terrainReady = true (" + sectors.size + " sectors)", LogCategory.FenneRexSdk)
            AppLogger.instance.logInfo("\u23f3 [PFModule] isCalculatingPOIs = true (waiting for SDK)", LogCategory.FenneRexSdk)
            this@FenneRexModule.run(action = FetchAction.FETCHED)
            sortedSectors
        }
    }

    /**
     * Runs under the shared mutex. Any other command never reaches the SDK and is rejected:
     * `InvalidData` when initialized, `SdkNotInitialized` otherwise.
     */
    suspend fun handleCommand(command: Command) {
        mutex.withLock {
            when (command) {
                Command.INITIALIZE -> {
                    // Check current status
                    val currentState = state.value
                    // A second INITIALIZE that queued on the mutex during a successful start ends
                    // up here and throws.
                    if (currentState.lifecycleStatus == InitStatus.INITIALIZED) {
                        throw FenneRexError.AlreadyInitialized()
                    }

                    // Returns quietly instead of throwing; FAILED falls through, so a failed start
                    // can be retried.
                    if (currentState.lifecycleStatus == InitStatus.INITIALIZING) {
                        AppLogger.instance.logDebug("[PFModule] Initialization already in progress, skipping duplicate call", LogCategory.FenneRexSdk)
                        return
                    }

                    state.value = currentState.copy(
                        lifecycleStatus = InitStatus.INITIALIZING
                    )
                    // Launched asynchronously, so this STOPPED write may land after later status
                    // changes.
                    scope.launch { this@FenneRexModule.run(action = FetchAction.STOPPED) }
                    try {
                        initialize(dataDir)
                        state.value = state.value.copy(
                            lifecycleStatus = InitStatus.INITIALIZED
                        )
                        AppLogger.instance.logInfo(
                            "[PFModule] Initialization complete",
                            LogCategory.FenneRexSdk
                        )
                    } catch (e: Exception) {
                        // Also reached on coroutine cancellation, because `CancellationException`
                        // is an `Exception`; the state becomes FAILED and the exception is
                        // rethrown.
                        state.value = state.value.copy(
                            lifecycleStatus = InitStatus.FAILED
                        )
                        AppLogger.instance.logErrorMessage(
                            "[PFModule] Initialization failed: $e",
                            LogCategory.FenneRexSdk
                        )
                        throw e
                    }
                }

                Command.DATAS_CONTROLLER_DELETE_ALL -> {
                    val pfService = getService()
                    val sessionHolder = pfService.sdkHandle ?: throw FenneRexError.SdkNotInitialized()

                    // Does nothing if there is no current session or it has no `jni` bridge.
                    sessionHolder.getSession()?.jni?.dataControllerDeleteAll()
                }

                else -> {
                    if (state.value.lifecycleStatus == InitStatus.INITIALIZED) {
                        throw FenneRexError.InvalidData()
                    } else {
                        throw FenneRexError.SdkNotInitialized()
                    }
                }
            }
        }
    }

    /**
     * Replaces only `status` and keeps every other field of the state.
     */
    private suspend fun run(action: FetchAction) {

        state.value = state.value.copy(
            status = action
        )

    }
}
