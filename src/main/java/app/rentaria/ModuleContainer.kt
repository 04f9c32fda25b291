/*
 * Ties the app to the terrain SDK module: one container owns a FenneRexModule, mirrors its state
 * into flows and callbacks, and keeps the chosen POI categories in shared preferences. A coroutine
 * started at construction copies each module state into state, fires onReady, onFailed or
 * onDisposed, and merges announced categories into the categories flow. Loads go through
 * loadViewpoint, which checks the crash guard, brackets the work with markLoadStarted and
 * markLoadSucceeded, starts the module when needed and then calculates terrain with the saved
 * categories. Category changes save first and roll back on failure.
 */
package app.rentaria

import android.content.Context
import app.AppInfo
import androidx.core.content.edit
import app.config.Messages
import app.crashguard.consecutiveCrashCount
import app.crashguard.crashGuardPrefs
import app.crashguard.markLoadStarted
import app.crashguard.markLoadSucceeded
import app.data.geo.LocationCoordinate
import app.data.listeners.DataListener
import app.defaults.DefaultFeatureFlags
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.geo.LatLng2
import app.geo.TargetLock
import app.geo.TileBounds
import app.logging.logDebug
import app.logging.logErrorMessage
import app.logging.logInfo
import app.logging.logWarning
import app.observation.ActionHolder
import com.fennerex.pfunistellar.lib.PFFentavelJni
import com.fentavel.uniModulesAndroid.uniFenneRex.errors.FenneRexError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.io.File
import java.util.concurrent.CancellationException
import kotlin.math.max
import kotlin.math.min
import fennerex.models.Command
import fennerex.models.InitStatus
import fennerex.models.PFState
import fennerex.models.PFViewPoint
import poi.Category

class ModuleContainer(
    context: Context,
) {
    /**
     * The callbacks and dataListener are plain vars set by the holder; each is read at the moment
     * a matching state or listener arrives, so a callback set later misses earlier events.
     */
    var onReady: (() -> Unit)? = null
    var onFailed: (() -> Unit)? = null
    var onDisposed: (() -> Unit)? = null
    var dataListener: DataListener? = null
    /** Told when the module's POIs become ready (set by the start's CatalogRefresh job). */
    @JvmField var updateHandler: (() -> Any?)? = null

    /**
     * Holds only the saved category names, under the key pf_loaded_categories; crash-guard data
     * lives in a separate preferences file.
     */
    private val prefs = context.getSharedPreferences(
        "pf_module",
        Context.MODE_PRIVATE,
    )

    // Coroutine scope tied to this container's lifetime
    internal val scope = CoroutineScope(SupervisorJob())

    private val mutableState = MutableStateFlow(PFState())
    val state: StateFlow<PFState> = mutableState.asStateFlow()
    /** The state changes under the name AppStateStore collects: each one refreshes the sky scene. */
    val events: StateFlow<PFState> get() = state

    /**
     * Categories the module has announced, merged by union; downloadCategories takes its requested
     * ones back out when it ends.
     */
    internal val mutableCategories = MutableStateFlow<Set<Category>>(setOf())
    val categories: StateFlow<Set<Category>> = mutableCategories.asStateFlow()

    val moduleLoader: FenneRexModule = FenneRexModule(context)

    /**
     * Directory removed by the file-deletion fallback in clearSdkData.
     */
    val sdkDir = File(context.filesDir, "PF")

    /**
     * The crash-guard preferences are global, so only the first container opens them; the count is
     * read here just for the log line.
     */
    init {
        // Initialize crash guard on first use
        if (crashGuardPrefs == null) {
            val sharedPreferences = context.getSharedPreferences("pf_crash_guard", Context.MODE_PRIVATE)
            crashGuardPrefs = sharedPreferences
            val crashCount = sharedPreferences.getInt("pf_crash_guard_consecutive_count", 0)
            if (crashCount > 0) {
                AppLogger.logWarning(
                    "🛡️ [PFCrashGuard] State: $crashCount previous crash(es) detected - will clean data before next attempt",
                    LogCategory.FenneRexSdk,
                )
            } else {
                AppLogger.logDebug(
                    "🛡️ [PFCrashGuard] State: No previous crashes",
                    LogCategory.FenneRexSdk,
                )
            }
        }

        // Runs for the container's whole life; the three lambdas are how module events reach this
        // object.
        scope.launch {
            observeFenneRex(
                update = {
                    val poisBecameReady = it.poisReady && !mutableState.value.poisReady
                    mutableState.value = it
                    if (poisBecameReady) updateHandler?.invoke()
                    when (it.lifecycleStatus) {
                        InitStatus.INITIALIZED -> onReady?.invoke()
                        InitStatus.FAILED -> onFailed?.invoke()
                        InitStatus.NOT_INITIALIZED -> null
                        InitStatus.UNLOADED -> onDisposed?.invoke()
                        // TERMINATED is reported through onFailed as well; NOT_INITIALIZED and any
                        // other status fire nothing.
                        InitStatus.TERMINATED -> onFailed?.invoke()
                        else -> null
                    }
                },
                updateCategories = {
                    mutableCategories.update { cats -> cats + it }
                },
                updateDataListener = {
                    dataListener = it
                },
            )
        }
    }

    /**
     * Reset categories to default state based on current terrestrial setting.
     * When terrestrial is disabled: saves empty set (no categories).
     * When terrestrial is enabled: saves default NATURE category.
     */
    fun resetCategories() {
        // Install the default feature flags if none are set yet
        var featureFlags = Messages.featureFlags
        // Installs DefaultFeatureFlags(20) into Messages on first need, the same step
        // loadSavedCategories takes, so either call may be first.
        if (featureFlags == null) {
            featureFlags = DefaultFeatureFlags(20)
            Messages.featureFlags = featureFlags
        }
        if (featureFlags.enableTerrestrial) {
            AppLogger.logInfo(
                "[PFModuleContainer] Resetting categories to default [NATURE]",
                LogCategory.FenneRexSdk,
            )
            saveCategories(setOf(Category.NATURE))
        } else {
            AppLogger.logInfo(
                "[PFModuleContainer] Terrestrial disabled, resetting categories to empty",
                LogCategory.FenneRexSdk,
            )
            saveCategories(emptySet())
        }
    }

    /**
     * Adds categories to the saved set and, when a viewpoint is loaded, recalculates terrain with
     * the union; without a current viewpoint it only saves.
     */
    @Throws(FenneRexError.InvalidData::class, FenneRexError.SdkNotInitialized::class)
    suspend fun downloadCategories(categories: Set<Category>) {
        // Snapshot taken before saving, so the rollback can tell which requested categories were
        // already stored.
        val previousCategories = loadSavedCategories()
        try {
            // Saved before the terrain call, so loadSavedCategories sees the new set during the
            // load.
            val loadedCategories = loadSavedCategories() + categories
            saveCategories(loadedCategories)
            val viewpoint1 = this.state.value.currentVP
            if (viewpoint1 != null) {
                // Check for previous crash and clear SDK data before reloading
                if (consecutiveCrashCount() >= 1) {
                    AppLogger.logWarning(
                        "🛡️ [PFModuleContainer] Previous crash detected - clearing SDK data before category reload",
                        LogCategory.FenneRexSdk,
                    )
                    clearSdkData()
                }

                // markLoadSucceeded is reached only if calculateTerrain returns, so a throw or a
                // process death leaves this start mark unmatched.
                markLoadStarted()
                moduleLoader.calculateTerrain(
                    viewpoint1,
                    loadedCategories,
                )
                markLoadSucceeded()
            }

            AppLogger.logInfo(
                "Successfully added categories: ${categories.map { it.name }}",
                LogCategory.FenneRexSdk,
            )
        } catch (e: CancellationException) {
            // A cancellation is rethrown without the rollback below, so the union stays saved.
            AppLogger.logInfo("Category download was cancelled", LogCategory.FenneRexSdk)
            throw e
        } catch (e: Exception) {
            // On failure the requested categories that were not saved before this call are removed
            // from storage. For example, saved {NATURE} plus a failed request {NATURE} keeps {NATURE}.
            saveCategories(loadSavedCategories() - (categories - previousCategories))
            throw e
        } finally {
            // Runs on success, failure and cancellation alike.
            mutableCategories.value -= categories
        }
    }

    /** Runs [command] on the terrain SDK (the terrain data screen's clear). */
    suspend fun execute(command: Command) = moduleLoader.handleCommand(command)

    /**
     * Loads the terrain around [lat], [lon] as a viewpoint: the SDK downloads what it lacks of it
     * from the CDN. A failed download is logged, and the stored data stays as it was.
     */
    suspend fun downloadTerrainData(lat: Double, lon: Double) {
        // Builds a viewpoint with zero altitude and accuracies, tagged gps, with a null source.
        try {
            loadViewpoint(PFViewPoint(LocationCoordinate(lat, lon, 0.0, 0.0, 0.0, "gps"), null))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            AppLogger.logErrorMessage("[PFModuleContainer] terrain download failed: $e", LogCategory.FenneRexSdk)
        }
    }

    /**
     * With terrestrial off the saved set is empty, so every category counts as disabled.
     */
    fun isCategoryDisabled(category: Category): Boolean {
        val categories = loadSavedCategories()
        return category !in categories
    }

    /**
     * Resets categories first, then prefers the SDK delete command when the module is INITIALIZED;
     * the directory is removed only when the module is in any other state or the command threw.
     */
    suspend fun clearSdkData() {
        // Reset categories to default before clearing
        resetCategories()
        AppLogger.logInfo(
            "🧹 [PFModuleContainer] Reset categories to default",
            LogCategory.FenneRexSdk,
        )

        // Try SDK method first
        if (state.value.lifecycleStatus == InitStatus.INITIALIZED) {
            try {
                moduleLoader.handleCommand(Command.DATAS_CONTROLLER_DELETE_ALL)
                AppLogger.logInfo(
                    "🧹 [PFModuleContainer] Cleared SDK data via installedDataDeleteAll()",
                    LogCategory.FenneRexSdk,
                )
                // Returns here so a successful SDK delete skips the file deletion.
                return
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                AppLogger.logWarning(
                    "🧹 [PFModuleContainer] SDK clear failed, falling back to file deletion: $e",
                    LogCategory.FenneRexSdk,
                )
            }
        }

        // Fallback: direct file deletion
        if (!sdkDir.exists()) {
            AppLogger.logDebug(
                "🧹 [PFModuleContainer] No SDK data directory to clear",
                LogCategory.FenneRexSdk,
            )
            return
        }

        try {
            sdkDir.deleteRecursively()
            AppLogger.logInfo(
                "🧹 [PFModuleContainer] Deleted SDK data directory: ${sdkDir.path}",
                LogCategory.FenneRexSdk,
            )
        } catch (e: Exception) {
            AppLogger.logErrorMessage(
                "🧹 [PFModuleContainer] Failed to delete SDK data: ${e.message}",
                LogCategory.FenneRexSdk,
            )
        }
    }

    /**
     * Returns 0 when the service, handle, session or jni is null.
     */
    fun getDataSize(): Long =
        moduleLoader.service?.sdkHandle?.getSession()?.jni?.dataControllerDataSize() ?: 0

    /**
     * Never-saved categories read as {NATURE}, while a saved empty set stays empty; names that no
     * longer match a Category are dropped, so {NATURE, OLD} reads as {NATURE}.
     */
    fun loadSavedCategories(): Set<Category> {
        // Install the default feature flags if none are set yet
        var featureFlags = Messages.featureFlags
        if (featureFlags == null) {
            featureFlags = DefaultFeatureFlags(20)
            Messages.featureFlags = featureFlags
        }
        if (!featureFlags.enableTerrestrial) {
            // Terrestrial disabled: no categories
            return emptySet()
        }
        // Terrestrial enabled: default to NATURE
        val categories = prefs.getStringSet("pf_loaded_categories", null)
            ?: return setOf(Category.NATURE)

        return categories
            .mapNotNull {
                try {
                    Category.valueOf(it)
                } catch (_: IllegalArgumentException) {
                    null
                }
            }
            .toSet()
    }

    /**
     * Creates the ActionHolder once per SDK handle and reuses it after that; null when the module
     * has no handle yet.
     */
    fun getMapHelper(): ActionHolder? {
        val sdk = moduleLoader.getService().sdkHandle ?: return null
        if (sdk.listener == null) {
            sdk.listener = ActionHolder(sdk.jni, 23)
        }
        return sdk.listener
    }

    /**
     * Asks the jni to compute a target lock at the point; only when it returns true are the
     * elevation, distance and coordinate read, then copied into a TargetLocation in that order.
     */
    fun findTargetLock(lat: Float, lng: Float): TargetLocation? {
        val sdk = moduleLoader.getService().sdkHandle ?: return null
        val helper = sdk.jni

        return if (helper.calcTargetLockInt(lat, lng)) {
            val elevation = helper.targetLockElevation
            val distance = helper.targetLockDistance
            val coordinates =
                LatLng2(
                    helper.targetLockLatitude, helper.targetLockLongitude
                )

            TargetLock().apply {
                this.elevation = elevation
                this.distance = distance
                this.coordinate = coordinates
            }
        } else {
            null
        }?.let { targetLock ->
            TargetLocation(
                targetLock.coordinate.latitude,
                targetLock.coordinate.longitude,
                targetLock.elevation,
                targetLock.distance,
            )
        }
    }

    fun saveCategories(categories: Set<Category>) {
        val categoryNames = categories.map { it.name }.toSet()

        prefs.edit {
            putStringSet("pf_loaded_categories", categoryNames)?.apply()
        }

        AppLogger.logDebug("Persisted loaded categories: $categoryNames", LogCategory.FenneRexSdk)
    }

    /**
     * A null viewpoint throws ViewpointNotFound before any crash-guard state changes.
     */
    suspend fun loadViewpoint(viewpoint: PFViewPoint?) {
        viewpoint ?: throw FenneRexError.ViewpointNotFound()

        // Check for previous crash and clear SDK data before retrying
        if (consecutiveCrashCount() >= 1) {
            AppLogger.logWarning(
                "🛡️ [PFModuleContainer] Previous crash detected - clearing SDK data before retry",
                LogCategory.FenneRexSdk,
            )
            clearSdkData()
        }

        markLoadStarted()

        // Starts the module only when it is not already INITIALIZED; otherwise the terrain call
        // runs at once.
        if (state.value.lifecycleStatus != InitStatus.INITIALIZED) {
            // Trigger initialization and wait for INITIALIZED state
            moduleLoader.handleCommand(Command.INITIALIZE)

            // Completes on INITIALIZED. A FAILED or TERMINATED state ends the load with an error.
            // The module's own state is read, as this container's copy may still hold an earlier
            // FAILED.
            val settled = moduleLoader.state.first { s ->
                s.lifecycleStatus == InitStatus.INITIALIZED ||
                    s.lifecycleStatus == InitStatus.FAILED ||
                    s.lifecycleStatus == InitStatus.TERMINATED
            }
            // FAILED or TERMINATED throws here, leaving the start mark set and markLoadSucceeded
            // not reached.
            if (settled.lifecycleStatus != InitStatus.INITIALIZED) {
                throw FenneRexError.SdkNotInitialized()
            }
        }

        // Read after any clearSdkData above, so a crash recovery loads with the reset defaults.
        val currentCategories = loadSavedCategories()
        moduleLoader.calculateTerrain(viewpoint, currentCategories)
        markLoadSucceeded()
    }

    /**
     * Copies the fix into a new coordinate tagged gps; the source string goes on the viewpoint
     * instead.
     */
    suspend fun onGpsFix(locationCoord: LocationCoordinate, source: String) {
        val horizontalAccuracy = locationCoord.horizontalAccuracy
        val latitude = locationCoord.latitude
        val longitude = locationCoord.longitude
        val altitude = locationCoord.altitude
        val accuracy = locationCoord.verticalAccuracy
        val newLocationCoordinate = LocationCoordinate(
            latitude,
            longitude,
            altitude,
            accuracy,
            horizontalAccuracy,
            "gps",
        )
        val vp = PFViewPoint(newLocationCoordinate, source)

        // Launched separately so the listener update never waits on the load, and a listener
        // failure does not end this call.
        scope.launch {
            dataListener?.updateData(vp)
        }

        // Awaited, so errors from loadViewpoint, such as SdkNotInitialized, reach the caller.
        loadViewpoint(vp)
    }

    companion object {
        /** The one container that Koin holds (CoreDefinitions case 28), as AppServices hands it out. */
        fun getInstance(context: Context): ModuleContainer = AppInfo.getKoin().get()

        /**
         * Returns null when the jni gives no array or one not holding exactly four values.
         */
        fun tileBoundsOf(
            key: Long
        ): OfflineTileBounds? {
            val arr = PFFentavelJni.mercatorTileBoundsByValues(key) ?: return null
            val bounds = if (arr.size == 4) {
                val lat1 = arr[0]
                val lon1 = arr[1]
                val lat2 = arr[2]
                val lon2 = arr[3]
                // Clamp latitudes to the Web Mercator range
                val safeLat1 = max(-85.05112877980658, min(85.05112877980658, lat1))
                val safeLat2 = max(-85.05112877980658, min(85.05112877980658, lat2))
                TileBounds(safeLat1, lon1, safeLat2, lon2)
            } else {
                null
            }

            bounds ?: return null
            // TileBounds takes lat1, lon1, lat2, lon2, while OfflineTileBounds is given lat1,
            // lat2, lon1, lon2; the named fields keep the values matched.
            return OfflineTileBounds(bounds.lat1, bounds.lat2, bounds.lon1, bounds.lon2)
        }
    }
}
