/*
 * Extracts the bundled skymap shaders, textures and fonts into the app's files directory once per
 * app version code, then wires the renderer's callbacks so that each surface creation launches
 * loadScene. loadScene runs the load stages in a fixed order (DSO sizes, star colors, catalog,
 * terrain, settings, time, labels, camera) and reports each through the status, progress and
 * scene-state flows, ending in Ready or Error. Location and time changes produce sidereal-time
 * packets built with FlatBuffers, and sendScene pushes an optional clear, the observation context
 * and the scene bytes to the same renderer bridge. updateRenderLoop turns the foreground, wake,
 * bootstrap and engine flags into the render-loop state. Most fields are public so that other
 * classes, such as SkyNavigator and QuaratorStore.setup, can read and set them.
 */
package app.navigation

import android.content.Context
import android.content.res.AssetManager
import app.astro2.MovingObjectTrajectory
import app.astro2.ObservationContext
import app.astro2.CelestialObjectSnapshot
import app.astronomy.Astronomy
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.data.geo.UniLocation as GeoLocation
import app.labels.LabelLayout
import app.quarator.DsoSizeCache
import app.quarator.DsoSizeMode
import app.quarator.LanguagePreference
import app.quarator.StarColorLoader
import app.quarator.DaylightController as TimeStore
import app.quarator.ViewAngleDefaults
import app.quarator.bridge.CatalogBridge
import terrain.TerrainListener
import app.sky.render.PacketFactory
import app.render.SkymapController
import app.settings.SettingsManager
import app.render.sendObservationContext
import app.search.ObjectSearch
import app.store.QuaratorStoreStorage
import app.location3.LocationStore
import app.theme.AppColors as Colors
import app.timing.Throttle
import com.google.flatbuffers.FlatBufferBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import mivelor.AppContext
import skyview.SkyViewState
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Coordinates skymap asset extraction, scene loading and the renderer's render loop.
 */
class SceneCoordinator(val context: Context) {

    /**
     * Uses the main dispatcher with a SupervisorJob, so a failure in one child coroutine
     * (loadScene or the location collector) does not cancel the others.
     */
    val scope: CoroutineScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    // ── Skymap assets ──────────────────────────────────────────────────────

    private val assetsReadyFlow = MutableStateFlow(false)
    /**
     * Becomes true at the end of init once extraction has been attempted, including when
     * extraction stopped on an IOException.
     */
    val assetsReadyState: StateFlow<Boolean> = assetsReadyFlow.asStateFlow()

    // ── Stores ─────────────────────────────────────────────────────────────

    val languagePreference: LanguagePreference by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        // Created on first access; loadScene reads its language option to choose the catalog
        // language.
        LanguagePreference(context)
    }
    /**
     * Resolved from AppContext on first access, which happens at the latest when the location
     * collector launched in init starts running.
     */
    val locationStore: LocationStore by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AppContext.get(LocationStore::class.java) }

    // ── Loading state flows ─────────────────────────────────────────────────

    private val isLoadingFlow = MutableStateFlow(true)
    /**
     * Starts true; loadScene sets it to false both on success and in its error path.
     */
    val isLoading: StateFlow<Boolean> = isLoadingFlow.asStateFlow()

    /**
     * loadScene overwrites this with one message per stage, or with "Error: …" when it fails.
     */
    private val statusMessageFlow = MutableStateFlow("Initializing...")
    val statusMessage: StateFlow<String> = statusMessageFlow.asStateFlow()

    /**
     * Null until loadScene runs, then a fraction that rises from 0.1 to 0.9 as the stages pass.
     */
    private val progressFlow = MutableStateFlow<Double?>(null)
    val progress: StateFlow<Double?> = progressFlow.asStateFlow()

    /**
     * Holds the exception caught by loadScene; the same exception is also carried by
     * SceneState.Error.
     */
    private val errorFlow = MutableStateFlow<Throwable?>(null)
    val error: StateFlow<Throwable?> = errorFlow.asStateFlow()

    /**
     * Moves from Idle to Loading at the start of each loadScene, then to Ready or Error(e).
     */
    private val sceneStateFlow = MutableStateFlow<SceneState>(SceneState.Idle)
    val sceneState: StateFlow<SceneState> = sceneStateFlow.asStateFlow()

    // ── Skymap renderer ───────────────────────────────────────────────────

    @JvmField
    val renderBridge = SkymapController()
    /**
     * Another name for renderBridge; both refer to the same controller.
     */
    val outgoingCommands: SkymapController get() = renderBridge

    // ── Interaction state ───────────────────────────────────────────────────

    /** True while a SkyNavigator navigation runs; the navigations set and clear it. */
    val interactionFlow = MutableStateFlow(false)
    val interactionState: StateFlow<Boolean> = interactionFlow.asStateFlow()

    private val interactionEnabledFlow = MutableStateFlow(true)
    /**
     * Recomputed only in setManualInteractionLock: true when no navigation is running and the
     * manual lock is off.
     */
    val interactionEnabled: StateFlow<Boolean> = interactionEnabledFlow.asStateFlow()

    val idleAnimationActive: StateFlow<Boolean> = MutableStateFlow(false).asStateFlow()

    // ── Rendering state ─────────────────────────────────────────────────────

    private val renderLoopActiveFlow = MutableStateFlow(true)
    /**
     * Starts true and is rewritten by every updateRenderLoop call.
     */
    val renderLoopActive: StateFlow<Boolean> = renderLoopActiveFlow.asStateFlow()

    /**
     * These four flags are inputs to updateRenderLoop; engineReady is overwritten by the
     * renderer's readiness callback installed in init.
     */
    var appInForeground: Boolean = true
    var idle: Boolean = true
    var wakeRequested: Boolean = true
    var engineReady: Boolean = true

    private val waitingWorkers = LinkedHashMap<Any, Any?>()

    var catalogObjects: List<Any?> = emptyList()
    var sceneData: Any? = emptyList<Any?>()

    // ── Search and selection ────────────────────────────────────────────────

    val selectedObjectFlow = MutableStateFlow<ULong?>(null)
    val selectedObjectState: StateFlow<ULong?> = selectedObjectFlow.asStateFlow()
    val selectedObjectId: MutableStateFlow<ULong?> get() = selectedObjectFlow
    var selectedSnapshot: CelestialObjectSnapshot? = null
    val highlightedObjectId = MutableStateFlow<ULong?>(null)
    var scienceOverlays: List<Any?> = emptyList()
    /** The sky view (QuaratorSurfaceView) once one is attached. */
    var sceneView: Any? = null

    /**
     * requestWake puts this back to 60 degrees.
     */
    var fieldOfView: Float = 60.0f

    /** The camera as SkyNavigator last set it (degrees); null until a snap or an animation frame. */
    @JvmField
    var skyRenderer: SkyViewState? = null
    /**
     * Installs a per-frame callback (the frame time in seconds) on the attached sky view, or
     * removes it with null; the view's host sets it. SkyNavigator's animations run through it.
     */
    @JvmField
    var catalogBridgeConfig: ((Any?) -> Any?)? = null

    val catalogEntries: ArrayList<Any?> = ArrayList()

    // ── Snapshot state ──────────────────────────────────────────────────────

    var snapshots: List<CelestialObjectSnapshot> = emptyList()
    var precomputedLabels: Any = emptyList<Any?>()

    // ── Scene as UniCatalogBridge builds it ────────────────────────────────

    /** The trajectories of the last scene built. */
    var trajectories: List<MovingObjectTrajectory> = emptyList()
    /** Whether the scene replaces the renderer's objects (sendScene's replaceObjects); cachedSceneOption goes with cachedBytes. */
    var sceneOption: Boolean = false
    var cachedSceneOption: Boolean = false
    val settingsManager: SettingsManager get() = SettingsManager

    /** Labels are drawn for the named objects of a scene that is sent, or stored until the view is ready. */
    fun publishStoredObjects(objects: List<CelestialObjectSnapshot>) {
        // Keeps only the names, in list order; a snapshot with a null name is dropped. For
        // example, three objects, one of them unnamed, give two label entries.
        precomputedLabels = objects.mapNotNull { it.name }
    }

    /**
     * Gives the same result as publishStoredObjects.
     */
    fun publishSentObjects(objects: List<CelestialObjectSnapshot>) = publishStoredObjects(objects)

    /**
     * Created on first access; loadScene fills it from assets and switches it to MAPPED size mode.
     */
    val dsoSizeCache: DsoSizeCache by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { DsoSizeCache(context) }
    val starColorLoader: StarColorLoader by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { StarColorLoader(context) }

    val colors = Colors

    // ── Background / bookkeeping ────────────────────────────────────────────

    var loadJob: Job? = null
    var loadingRef: QuaratorStoreStorage? = null
    var manualInteraction: Boolean = false
    var renderLoopListener: ((Boolean) -> Unit)? = null
    var frameListener: ((Boolean) -> Unit)? = null
    var forceRender: Boolean = false
    var paused: Boolean = false
    var bootstrapComplete: Boolean = false
    var lastUpdateTime: Long = 0L
    var renderJob: Job? = null
    val snapshotList: List<CelestialObjectSnapshot> get() = snapshots
    var labelLayout: LabelLayout? = null
    var skyDataLoader: (() -> Unit)? = null
    var starDataLoader: LazyThreadSafetyMode? = null
    var pendingTerrainData: ByteArray? = null
    var terrainReady: Boolean = false
    var catalogBridge: CatalogBridge? = null
    var filterList: List<Any?>? = null
    var terrainBridge: TerrainListener? = null
    var pendingEntry: ULong? = null
    var observationSnapshot: MovingObjectTrajectory? = null
    var previousSnapshot: MovingObjectTrajectory? = null
    @JvmField
    var observation: ObservationContext? = null
    var cachedBytes: ByteArray? = null
    var loaded: Boolean = false
    var sceneSent: Boolean = false
    var objectSearch: ObjectSearch? = null
    var cameraInitialized: Boolean = false

    /** Set by QuaratorStore.setup: run when the renderer's surface first becomes ready, when the catalog (universe) is initialized, and when a scene with its stars has been sent. */
    var rendererReadyCallback: (() -> Unit)? = null
    var universeSetupCallback: (() -> Unit)? = null
    var starSetupCallback: (() -> Unit)? = null

    init {
        // Stays "0" if the package info cannot be read, so that case still takes part in the
        // version comparison below.
        var versionCode = "0"
        try {
            versionCode = context.packageManager.getPackageInfo(context.packageName, 0).longVersionCode.toString()
        } catch (e: Exception) {
            // fall back to "0"
        }
        // The marker holds the version code whose assets were last extracted completely.
        val versionFile = File(context.filesDir, ".skymap_version")
        val cachedVersion = if (versionFile.exists()) {
            versionFile.readText(Charsets.UTF_8).trim()
        } else {
            null
        }
        AppLogger.i(
            "Skymap assets check \u2014 app versionCode=$versionCode, cached .skymap_version=${cachedVersion ?: "none"}",
            LogCategory.AppQuaratorRenderer
        )
        // Compared as strings after trimming the file, so a marker "42" followed by a newline
        // matches versionCode "42". Any other value, or a missing file, triggers a new extraction.
        if (cachedVersion == versionCode) {
            AppLogger.d("Skymap assets already extracted (v$versionCode)", LogCategory.AppQuaratorRenderer)
        } else {
            AppLogger.i("Extracting skymap assets (v$versionCode)...", LogCategory.AppQuaratorRenderer)
            val assets = context.assets
            try {
                // copyAssets names the target directory after the last path segment, so
                // "skymap/shaders/a.vert" ends up as filesDir/shaders/a.vert. An IOException in
                // one copy skips the remaining copies.
                copyAssets(assets, "skymap/shaders", context.filesDir)
                copyAssets(assets, "skymap/textures", context.filesDir)
                copyAssets(assets, "skymap/fonts", context.filesDir)
                // The version marker is written only after all three copies succeed. An extraction
                // interrupted before this point is repeated on the next start.
                versionFile.writeText(versionCode)
                AppLogger.i("Skymap assets extracted successfully", LogCategory.AppQuaratorRenderer)
            } catch (e: IOException) {
                // Only IOException is caught here; because the marker stays unwritten, the next
                // start extracts again.
                AppLogger.e("Skymap asset extraction incomplete", e, LogCategory.AppQuaratorRenderer)
            }
        }
        // Set after the version check either way, so observers are not blocked by a failed
        // extraction.
        assetsReadyFlow.value = true

        renderBridge.initialize(context)
        // Renderer readiness feeds straight into the render-loop decision.
        renderBridge.setCallback { ready ->
            engineReady = ready
            updateRenderLoop()
        }
        // Records the timestamp that the renderer reports for each rendered frame.
        renderBridge.onFrameRendered = { timestamp -> lastUpdateTime = timestamp }
        // Flushes any terrain data held back before the surface existed. rendererReadyCallback
        // fires only on the change from not ready to ready; nothing in this class sets
        // terrainReady back to false.
        renderBridge.onSurfaceReady = {
            val wasReady = terrainReady
            terrainReady = true
            sendPendingTerrainData()
            if (!wasReady) rendererReadyCallback?.invoke()
        }
        // Every surface creation starts a full loadScene; the cameraInitialized guard keeps later
        // runs from moving the camera.
        renderBridge.onSurfaceCreated = { scope.launch { loadScene() } }
        // After a restart the renderer no longer has the scene, so sceneSent is cleared until the
        // next successful sendScene.
        renderBridge.onRendererRestarted = { sceneSent = false }

        // Each location emission triggers an LST packet; sendLstUpdate returns early while no
        // observation context has been set.
        scope.launch { locationStore.locationFlow.collect { sendLstUpdate() } }
    }

    val renderThrottle = Throttle { updateRenderLoop() }
    val autoUpdate: Boolean = true
    /**
     * At 2, the bootStage >= 1 test in updateRenderLoop holds, so the idle flag does not affect
     * the decision.
     */
    var bootStage: Int = 2

    /**
     * Needs an observation context for its longitude; without one, nothing is sent.
     */
    fun sendLstUpdate() {
        val context = observation ?: return
        val now = TimeStore.currentInstantState.value.epochSeconds
        // The sidereal-time result is divided by 15 to get hours, 15 degrees per hour: 180 becomes
        // 12.
        val lstHours = Astronomy.localSiderealTime(context.location.longitude, now) / 15.0
        AppLogger.d("Sending LST update = $lstHours hours", LogCategory.AppQuaratorTime)
        val builder = FlatBufferBuilder(1024)
        // Three fields: 0 is the current instant in milliseconds (epoch seconds × 1000), 1 is the
        // LST in hours, and 2 is the float 1.0. FlatBuffers leaves out a field whose value equals
        // the given default, and a reader then receives that default.
        builder.startTable(3)
        builder.addLong(0, now * 1000, 0L)
        builder.addDouble(1, lstHours, 0.0)
        builder.addFloat(2, 1.0f, 0.0)
        // The table is wrapped by PacketFactory with type byte 3 before the buffer is finished.
        builder.finish(PacketFactory.buildPacket(builder, builder.endTable(), 3.toByte()))
        val data = builder.sizedByteArray()
        renderBridge.send(data)
        AppLogger.d("TimeUpdate sent to renderer (${data.size} bytes)", LogCategory.AppQuaratorTime)
    }

    /**
     * Any exception thrown by a stage skips the remaining stages and ends in the catch block,
     * which publishes the error. A missing catalog or terrain bridge only logs a warning, and
     * loading continues.
     */
    suspend fun loadScene() {
        try {
            sceneStateFlow.value = SceneState.Loading
            statusMessageFlow.value = "Loading DSO sizes..."
            progressFlow.value = 0.1

            // The sizes must be loaded before the mode switch so that MAPPED mode has data to map.
            dsoSizeCache.loadSizesFromAssets()
            dsoSizeCache.sizeMode = DsoSizeMode.MAPPED
            AppLogger.i("DSO sizes loaded, mode: ${dsoSizeCache.sizeMode}", LogCategory.AppQuaratorScene)
            statusMessageFlow.value = "Loading star colors..."
            progressFlow.value = 0.15

            starColorLoader.loadStarColors()
            AppLogger.i("Star colors loaded: ${starColorLoader.colorsById.size}", LogCategory.AppQuaratorScene)
            statusMessageFlow.value = "Loading catalog..."
            progressFlow.value = 0.3

            val catalog = catalogBridge
            if (catalog == null) {
                AppLogger.w(
                    "No catalog bridge configured, skipping catalog initialization",
                    LogCategory.AppQuaratorScene
                )
            } else {
                AppLogger.i("Starting catalog initialization...", LogCategory.AppQuaratorScene)
                val languageFlow = languagePreference.language
                // 0: follow the system language, 1: English, otherwise the option's own code
                val language = when (languageFlow.value.ordinal) {
                    0 -> LanguagePreference.getDeviceLanguage()
                    1 -> "en"
                    else -> languageFlow.value.code
                }
                // A false result is turned into an exception that carries the bridge's lastError
                // text. universeSetupCallback therefore runs only after a successful
                // initialization and never when no bridge is set.
                val success = catalog.initialize(language)
                AppLogger.i("Catalog initialization result: $success", LogCategory.AppQuaratorScene)
                if (!success) {
                    throw RuntimeException(catalog.lastError ?: "Catalog initialization failed")
                }
                universeSetupCallback?.invoke()
            }

            statusMessageFlow.value = "Loading terrain data..."
            progressFlow.value = 0.6
            val terrain = terrainBridge
            // Falls back to a fixed coordinate pair when the store has no location yet, so terrain
            // always receives a location.
            val location = locationStore.locationFlow.value ?: GeoLocation(43.2965, 5.3698)
            if (terrain == null) {
                AppLogger.w(
                    "No terrain bridge or location available for terrain data",
                    LogCategory.AppQuaratorTerrain
                )
            } else {
                AppLogger.i("Starting terrain initialization...", LogCategory.AppQuaratorTerrain)
                // A terrain failure is only logged; the load continues without terrain.
                if (!terrain.initialize(location)) {
                    AppLogger.w("Terrain loading failed: Unknown error", LogCategory.AppQuaratorTerrain)
                } else {
                    AppLogger.i("Terrain initialization complete", LogCategory.AppQuaratorTerrain)
                }
            }

            statusMessageFlow.value = "Applying settings..."
            progressFlow.value = 0.8
            SettingsManager.applySettings()

            statusMessageFlow.value = "Configuring time..."
            progressFlow.value = 0.85
            // Replaces any handler from an earlier load, so time changes produce one LST packet,
            // not one per load.
            TimeStore.onTimeChanged = { sendLstUpdate() }
            val currentLocation = locationStore.locationFlow.value
            // Sun times are computed only when a location is known, and before
            // TimeStore.initialize.
            if (currentLocation != null) {
                TimeStore.computeSunTimes(currentLocation.latitude, currentLocation.longitude, false)
            }
            TimeStore.initialize()
            AppLogger.i("TimeStore initialized - isDay: ${TimeStore.isDay}", LogCategory.AppQuaratorTime)

            statusMessageFlow.value = "Preparing labels..."
            progressFlow.value = 0.9
            AppLogger.d("Preparing labels with ${snapshots.size} snapshots...", LogCategory.AppQuaratorLabels)
            // An empty snapshot list only logs a warning; the labels then come out empty.
            if (snapshots.isEmpty()) {
                AppLogger.w("No snapshots available for labels!", LogCategory.AppQuaratorLabels)
            }
            prepareLabelFilters()
            AppLogger.d("Label filters prepared", LogCategory.AppQuaratorLabels)

            statusMessageFlow.value = "Preparing scene..."
            progressFlow.value = 0.9
            // Ready is published before the time and camera steps; if one of those throws, the
            // catch block still switches the state to Error.
            sceneStateFlow.value = SceneState.Ready
            isLoadingFlow.value = false
            // In manual time mode, the current instant is applied again as the manual time.
            if (TimeStore.manualMode) {
                TimeStore.setManualTime(TimeStore.currentInstantFlow.value)
            }
            // The camera is positioned only on the first successful load, so a later reload keeps
            // the user's view. Azimuth is fixed at 0; the snap also keeps the camera in skyRenderer,
            // where each flight (SkyNavigator) starts.
            if (!cameraInitialized) {
                cameraInitialized = true
                SkyNavigator.snapCamera(this, ViewAngleDefaults.defaultPitch, 0f, ViewAngleDefaults.defaultFov)
            }
            AppLogger.i(
                "Initial camera set: alt=${ViewAngleDefaults.defaultPitch}, az=0.0, fov=${ViewAngleDefaults.defaultFov}",
                LogCategory.AppQuaratorCamera
            )
            val size = snapshots.size
            AppLogger.i("Scene loaded with $size objects", LogCategory.AppQuaratorScene)
            // Runs last, after the camera snap, so the first time update reaches a scene whose
            // camera is already set.
            TimeStore.applyTimeUpdate()
        } catch (e: Exception) {
            AppLogger.e("Error loading scene: $e", LogCategory.AppQuaratorScene)
            // isLoading is cleared here as well, so an observer waiting for loading to end is not
            // left waiting after a failure.
            errorFlow.value = e
            statusMessageFlow.value = "Error: ${e.localizedMessage}"
            sceneStateFlow.value = SceneState.Error(e)
            isLoadingFlow.value = false
            AppLogger.d("Setting isLoading = false (after error)", LogCategory.AppQuaratorScene)
        }
    }

    fun requestWake() {
        // Sets the wake request before re-evaluating, so the updated flag counts in this call's
        // render decision.
        wakeRequested = true
        updateRenderLoop()
        if (fieldOfView == 60.0f) {
            return
        }
        fieldOfView = 60.0f
    }

    /**
     * forceRender always renders. Otherwise rendering stops when the app is in the background, or
     * when bootstrap is complete and neither a wake request nor a ready engine is present.
     * Example: foreground, bootstrap complete, no wake, engine not ready gives false; the same
     * flags with bootstrap incomplete give true.
     */
    fun updateRenderLoop() {
        var shouldRender = true
        val bootstrapDone = bootstrapComplete
        val bootstrap = !bootstrapDone
        val inactivityAllows = idle || bootStage >= 1
        val allowed = appInForeground && inactivityAllows
        if (!forceRender && (!allowed || bootstrapDone && !wakeRequested && !engineReady)) {
            shouldRender = false
        }
        // Logs only when the state changes, but the flow write and the listener call below run on
        // every call.
        if (renderLoopActiveFlow.value != shouldRender) {
            AppLogger.d(
                "[SceneCoordinator] Render loop -> $shouldRender (app=$appInForeground inactivity=$idle" +
                    " bootstrap=$bootstrap wake=$wakeRequested engine=$engineReady)",
                LogCategory.AppQuaratorRenderer
            )
        }
        renderLoopActiveFlow.value = shouldRender
        renderLoopListener?.invoke(shouldRender)
    }

    fun sendPendingTerrainData() {
        val data = pendingTerrainData
        // The data is dropped only after the bridge accepts it; if the surface is not ready or the
        // send fails, it is kept for the next onSurfaceReady.
        if (data != null && terrainReady && renderBridge.send(data)) {
            pendingTerrainData = null
            AppLogger.d("Pending terrain data sent to renderer", LogCategory.AppQuaratorTerrain)
        }
    }

    /**
     * Sends in a fixed order: an optional clear, then the observation context, then the scene
     * bytes. The clear and the context results are only logged, and the scene is sent whatever
     * they returned.
     */
    fun sendScene(
        sceneBytes: ByteArray,
        observationContext: ObservationContext,
        objectCount: Int,
        replaceObjects: Boolean
    ) {
        val failed = "FAILED"
        // When replaceObjects is false, a clear packet goes first. It carries one int field set to
        // 0, which equals that field's default, and is wrapped with type byte 11.
        if (!replaceObjects) {
            val builder = FlatBufferBuilder(256)
            builder.startTable(1)
            builder.addInt(0, 0, 0)
            builder.finish(PacketFactory.buildPacket(builder, builder.endTable(), 11.toByte()))
            val cleared = renderBridge.send(builder.sizedByteArray())
            AppLogger.d("ClearScene sent: " + (if (cleared) "OK" else "FAILED"), LogCategory.AppQuaratorScene)
        }
        val contextSent = renderBridge.sendObservationContext(observationContext)
        val location = observationContext.location
        val result = if (contextSent) "OK" else failed
        AppLogger.i(
            "ObservationContext sent: lat=${location.latitude}, lon=${location.longitude} - $result",
            LogCategory.AppQuaratorScene
        )
        // Only a successful scene send marks the scene as sent and runs starSetupCallback; a
        // failure is logged and leaves both untouched.
        if (renderBridge.send(sceneBytes)) {
            sceneSent = true
            starSetupCallback?.invoke()
            AppLogger.i(
                "Scene sent to renderer ($objectCount objects, ${sceneBytes.size} bytes, replaceObjects=$replaceObjects)",
                LogCategory.AppQuaratorScene
            )
            return
        }
        AppLogger.e("Failed to send scene to renderer", LogCategory.AppQuaratorScene)
    }

    /** Labels are drawn for the named objects of the scene. */
    private fun prepareLabelFilters() {
        // Same name filter as publishStoredObjects, applied to the current snapshots during
        // loadScene.
        precomputedLabels = snapshots.mapNotNull { it.name }
    }

    fun setManualInteractionLock(locked: Boolean) {
        manualInteraction = locked
        // The lock and a running navigation both disable interaction; either one being true gives
        // false.
        interactionEnabledFlow.value = !interactionFlow.value && !manualInteraction
        AppLogger.d("[SceneCoordinator] Manual interaction lock: $locked", LogCategory.AppQuaratorNavigation)
    }

    companion object {
        /** Recursively copies an asset directory (or single asset file) into [targetDir]. */
        private fun copyAssets(assets: AssetManager, path: String, targetDir: File) {
            try {
                // A path that lists children is handled as a directory; a path with no listed
                // children is opened as a single file.
                val children = assets.list(path) ?: emptyArray()
                if (children.isNotEmpty()) {
                    // Creates a directory named after the last segment under targetDir, then
                    // copies each child into it recursively.
                    val dir = File(targetDir, path.substringAfterLast('/'))
                    if (!dir.exists()) {
                        dir.mkdirs()
                    }
                    for (child in children) {
                        // Keeps child paths relative for an empty root path, which would otherwise
                        // gain a leading slash.
                        val childPath = if (path.isNotEmpty()) "$path/$child" else child
                        copyAssets(assets, childPath, dir)
                    }
                    return
                }
                val name = path.substringAfterLast('/')
                if (!targetDir.exists()) {
                    targetDir.mkdirs()
                }
                val outFile = File(targetDir, name)
                // FileOutputStream overwrites an existing file of the same name, so a new
                // extraction replaces earlier copies.
                assets.open(path).use { input ->
                    FileOutputStream(outFile).use { output ->
                        input.copyTo(output)
                    }
                }
            } catch (e: IOException) {
                AppLogger.e("Failed to copy asset path: $path", e, LogCategory.AppQuaratorRenderer)
                // Rethrown after logging so init's handler sees the failure and does not write the
                // version marker.
                throw e
            }
        }
    }
}
