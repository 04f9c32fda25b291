package app.quarator.catalog

import app.astro.ObjectType
import app.astro2.CelestialObjectSnapshot
import app.astro2.DeviceOrientation
import app.astro2.EventType
import app.astro2.MovingObjectTrajectory
import app.astro2.ObservationContext
import app.astro2.ObserverLocation
import app.science.ScienceMode
import app.astro2.Spec
import app.astro2.SkyTargets
import app.astro2.StaticDetails
import app.astro2.StaticObject
import app.astro2.TimeUpdate
import app.astronomy.Astronomy
import app.catalog.CatalogStore
import app.data.geo.UniLocation
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.location3.UserContextStore
import app.logging.MapHelpers
import app.quarator.DsoSizeCache
import app.quarator.StarColorLoader
import app.astro2.UniScienceEvent
import app.quarator.bridge.CatalogBridge
import app.navigation.SceneCoordinator
import app.quarator.snapshot.buildSceneFlatBuffer
import app.quarator.snapshot.toCelestialSnapshot
import app.quarator.trajectory.applyTrajectoryFocus
import app.quarator.trajectory.computeTrajectory
import app.quarator.trajectory.findPrimaryBody
import app.quarator.trajectory.findSecondaryBody
import app.quarator.util.syncSceneObjects
import app.settings.SettingsManager
import app.util2.computeDistance
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Bridges the catalog to the quarator renderer.
 *
 * Collects the filtered celestial objects from the [CatalogStore], converts
 * them to [CelestialObjectSnapshot]s, builds the FlatBuffers scene and hands
 * it to the [SceneCoordinator].
 */
class UniCatalogBridge(
    val catalog: CatalogStore,
    private val dsoSizes: DsoSizeCache,
    private val celestialSource: StarColorLoader,
    private val scene: SceneCoordinator,
    private val locationSource: UserContextStore,
    private val renderer: VsaSender
) : CatalogBridge {

    // ── State ─────────────────────────────────────────────────────────

    private var initialized = false
    // Set from outside; reloadAndSendToRenderer() does nothing while false.
    var rendererReady = false
    /** The same flag under the name that QuaratorStore sets and AppStateStore reads. */
    var isRendererReady: Boolean
        get() = rendererReady
        @JvmName("markRendererReady")
        set(value) { rendererReady = value }
    // Hash of the set of object ids at the moment the last celestial scene
    // was actually sent to the renderer.
    // Used to skip identical re-sends (no flash on data-less zoom).
    private var lastSceneHash: Int? = null
    private var lastObserver: UniLocation? = null
    // EPOCH-SECONDS of the last scene send. A jump of 60s or more forces a
    // re-send.
    private var lastSendTime: Long? = null

    override var lastError: String? = null

    // ── Initialize ────────────────────────────────────────────────────

    /**
     * Initialize the bridge: load DSO sizes and star colors from assets,
     * wait for the catalog data, then send the initial scene to the renderer.
     *
     * @param language Language code (e.g., "en", "de"); only logged here.
     * @return True if initialization succeeded.
     */
    override suspend fun initialize(language: String): Boolean {
        if (initialized) {
            MapHelpers.logDebug("[UniCatalogBridge] Already initialized — skipping", LogCategory.AppQuaratorRenderer)
            return true
        }
        MapHelpers.logInfo(AppLogger.instance, "[UniCatalogBridge] initialize(language=$language)", LogCategory.AppQuaratorRenderer)
        return try {
            // 1. Load DSO sizes + star colors from assets.
            //    populateFromObjects() is called later, after the objects
            //    have been loaded from the database.
            dsoSizes.loadSizesFromAssets()
            MapHelpers.logDebug("[UniCatalogBridge] DSO sizes loaded", LogCategory.AppQuaratorRenderer)
            celestialSource.loadStarColors()
            MapHelpers.logDebug("[UniCatalogBridge] DSO colors loaded", LogCategory.AppQuaratorRenderer)

            // 2. Wait for the repository to have data via StateFlow convergence:
            //    suspend until celestialDataFlow emits a non-null state.
            MapHelpers.logInfo(AppLogger.instance, "[UniCatalogBridge] Waiting for catalog data...", LogCategory.AppQuaratorRenderer)
            // first() suspends until a non-null state arrives, so the !! cannot throw. It only
            // narrows the type.
            val readyState = catalog.celestialData
                .first { it != null }!!
            val objectCount = (readyState.visibleObjects?.size ?: 0) +
                (readyState.fadeSoonObjects?.size ?: 0) +
                (readyState.appearSoonObjects?.size ?: 0)
            MapHelpers.logInfo(AppLogger.instance, "[UniCatalogBridge] Catalog ready: $objectCount objects — sending", LogCategory.AppQuaratorRenderer)

            // 3. Populate DSO sizes from database objects.
            try {
                // The database read runs on the IO dispatcher. A failure here is only logged, so
                // startup still sends a scene without the database sizes.
                val dbObjects = withContext(Dispatchers.IO) { catalog.repository?.getAllStaticObjects() ?: emptyList() }
                dsoSizes.populateFromObjects(dbObjects)
            } catch (e: Exception) {
                MapHelpers.logError("[UniCatalogBridge] Failed to populate DSO sizes from DB: ${e.message}", e, LogCategory.AppQuaratorDso)
            }

            // 4. Send the FIRST celestial scene directly. Equivalent to
            //     reloadAndSendToRenderer() but bypasses the same-scene-no-flash
            //     skip gate — at startup the renderer has nothing yet, so the
            //     identity/location/time check must not apply.
            sendCelestialScene()
            renderer.sendVsa()

            // Set only after the first scene and the VSA were sent. A throw earlier leaves it
            // false, so the next call repeats every step.
            initialized = true
            lastError = null
            true
        } catch (e: Exception) {
            lastError = e.message
            MapHelpers.logError("[UniCatalogBridge] initialize failed: ${e.message}", LogCategory.AppQuaratorRenderer)
            false
        }
    }

    // ── Reload: On-Demand Catalog Refresh ──────────────────────────────

    /**
     * Re-collect current objects from the repository and send a fresh
     * celestial scene to the renderer, unless the scene is unchanged.
     *
     * No-op if the renderer isn't ready. Reloads run one at a time, as each catalog update launches one on a
     * thread pool: an older scene sent after a newer one would stay on the sky map, the newer counting as sent.
     */
    @Synchronized
    override fun reloadAndSendToRenderer() {
        if (!rendererReady) {
            MapHelpers.logDebug("[UniCatalogBridge] reloadAndSendToRenderer — renderer not ready, skipping", LogCategory.AppQuaratorRenderer)
            return
        }
        // Skip when the celestial scene is EFFECTIVELY unchanged since the last
        // send: same set of object ids + observer within 50m + less than 60s
        // away from the last scene send. A data-less zoom changes neither, so
        // the sky doesn't flash. sendVsa() stays below so view changes still apply.
        val filtered = catalog.getFilteredCelestialItems()
        // Hashing the id set ignores order and duplicate ids, so a re-sorted or re-filtered list
        // with the same members counts as the same scene.
        val sceneHash = filtered.map { it.id }.toSet().hashCode()
        val location = locationSource.locationFlow.value
        val nowSeconds = locationSource.currentTimeSeconds
        // A missing previous observer or a missing current location both count as moved, which
        // forces a send.
        val observerMoved = lastObserver?.let { last ->
            location?.let {
                UniLocation.computeDistance(last, it).distanceMeters >= 50.0
            } ?: true
        } ?: true
        // abs() makes a backward scrub count too, e.g. last 1000s and now 930s gives 70 >= 60.
        // With no previous send this is always true.
        val isTimeScrub = lastSendTime?.let { abs(nowSeconds - it) >= 60 } ?: true
        // lastSceneHash starts null and initialize() never sets it, so the first reload after
        // startup always sends a scene.
        val unchanged = lastSceneHash != null &&
            sceneHash == lastSceneHash &&
            !observerMoved &&
            !isTimeScrub
        // The hash, observer and time are recorded here, before the send, and become the baseline
        // for the next skip check.
        if (!unchanged) {
            lastSceneHash = sceneHash
            lastObserver = location
            lastSendTime = nowSeconds
            MapHelpers.logDebug("[UniCatalogBridge] reloadAndSendToRenderer", LogCategory.AppQuaratorRenderer)
            sendCelestialScene()
        } else {
            MapHelpers.logInfo(AppLogger.instance, "[UniCatalogBridge] celestial scene unchanged (same ${filtered.size} objects, observer within 50m, <60s) — skipping celestial re-send (no flash)", LogCategory.AppQuaratorRenderer)
        }
        // Always push the VSA, also when the celestial scene itself was skipped.
        renderer.sendVsa()
    }

    // ── Send Celestial Scene ─────────────────────────────────────────────

    /**
     * Convert the current repository items to snapshots, build the
     * FlatBuffers scene and hand it to the [SceneCoordinator].
     */
    private fun sendCelestialScene() {
        val items = catalog.getFilteredCelestialItems()
        if (items.isEmpty()) {
            MapHelpers.logWarning("[UniCatalogBridge] No objects to send (filtered or empty)", LogCategory.AppQuaratorRenderer)
        }

        // Capture epochSeconds ONCE and use it for every part of the scene.
        val location = locationSource.locationFlow.value ?: run {
            MapHelpers.logWarning("[UniCatalogBridge] No location available — skipping", LogCategory.AppQuaratorRenderer)
            return
        }
        val obsLocation = ObserverLocation(location.latitude, location.longitude, /* elevationMeters = */ 0.0)
        // One timestamp is used for the snapshots, the observation context and the scene time, so
        // every part of the scene shows the same instant.
        val epochSeconds = locationSource.currentTimeSeconds

        val snapshots = items.map { galbeTec ->
            galbeTec.toCelestialSnapshot(celestialSource, dsoSizes, obsLocation, epochSeconds, null, null, 0f)
        }

        // Log DSO size lookup stats collected during the conversion above
        val statsTag = "toCelestialSnapshots count=${items.size}"
        val sCounts = dsoSizes.consumeStats()
        // The four counters are DB, JSON by id, JSON by M designation and random, in the order the
        // log prints them.
        val sTotal = sCounts[0] + sCounts[1] + sCounts[2] + sCounts[3]
        if (sTotal != 0) {
            MapHelpers.logInfo(AppLogger.instance, buildString {
                append("DSO size lookup stats")
                if (statsTag.isNotEmpty()) append(" [$statsTag]")
                append(": total=$sTotal")
                append(" DB=${sCounts[0]}")
                append(" JSON(id)=${sCounts[1]}")
                append(" JSON(M)=${sCounts[2]}")
                append(" random=${sCounts[3]}")
            }, LogCategory.AppQuaratorDso)
        }

        MapHelpers.logInfo(AppLogger.instance, "[UniCatalogBridge] Converted ${snapshots.size} snapshots", LogCategory.AppQuaratorRenderer)

        val renderState = ObservationContext(
            timestamp = epochSeconds,
            location = obsLocation,
            orientation = DeviceOrientation(epochSeconds),
            deviceLocation = null
        )

        // Trajectory of the primary body, only when both path settings are on.
        val settings = SettingsManager.current
        // Both settings must be on. Otherwise activeTrajectory is cleared to null below.
        val trajectory = if (settings.showTrajectories && settings.showSunPath) {
            findPrimaryBody(scene, snapshots)?.let { computeTrajectory(it) }
        } else {
            null
        }
        scene.previousSnapshot = trajectory
        val trajectories: List<MovingObjectTrajectory> =
            if (trajectory != null) mutableListOf<MovingObjectTrajectory>() + trajectory else emptyList()
        scene.snapshots = snapshots

        // Science events are generated once and then shown as extra named stars.
        var eventSnapshots: List<CelestialObjectSnapshot> = emptyList()
        if (ScienceMode.isEnabled()) {
            // Events are built once and kept across scenes. They are rebuilt only after the list
            // is emptied elsewhere.
            if (ScienceMode.events.isEmpty() && scene.snapshots.isNotEmpty()) {
                ScienceMode.events = buildScienceEvents(scene.snapshots)
            }
            eventSnapshots = ScienceMode.events.map { event ->
                CelestialObjectSnapshot(
                    event.dbid, event.targetName, null, ObjectType.NAMED_STAR, 0, event.tstart,
                    event.ra.toFloat(), event.dec.toFloat(), event.altitude.toFloat(),
                    event.azimuth.toFloat(), event.magnitude.toFloat(),
                    0f, 5, 0f, null, null, null, null, null,
                    StaticObject(StaticDetails()), null, null
                )
            }
        }
        // Event snapshots come first in the object list, ahead of the catalog objects.
        val sceneObjects = eventSnapshots + snapshots
        scene.catalogObjects = sceneObjects
        if (scene.autoUpdate) {
            syncSceneObjects(scene)
        }
        scene.trajectories = trajectories
        scene.observation = renderState
        if (scene.previousSnapshot != null && scene.settingsManager.current.followTrajectory) {
            applyTrajectoryFocus(scene)
        }

        val sceneOption = scene.sceneOption
        MapHelpers.logDebug("Building FlatBuffers scene...", LogCategory.AppQuaratorScene)
        val sceneEpoch = renderState.timestamp
        // Sidereal time in degrees divided by 15 gives hours, e.g. 180 degrees becomes 12.0 h.
        val siderealHours = Astronomy.localSiderealTime(renderState.location.longitude, sceneEpoch) / 15.0
        // Epoch seconds times 1000 gives milliseconds.
        val sceneTime = TimeUpdate(1000 * sceneEpoch, siderealHours)
        val primary = findPrimaryBody(scene, sceneObjects)
        val secondary = findSecondaryBody(scene, sceneObjects)
        // Positions are passed in radians.
        val bytes = buildSceneFlatBuffer(
            sceneObjects,
            trajectories,
            sceneTime,
            primary != null,
            (primary?.ra ?: 0f) * 0.017453292f,
            (primary?.dec ?: 0f) * 0.017453292f,
            secondary != null,
            (secondary?.ra ?: 0f) * 0.017453292f,
            (secondary?.dec ?: 0f) * 0.017453292f,
            sceneOption
        )
        MapHelpers.logDebug("FlatBuffers built (${bytes.size} bytes)", LogCategory.AppQuaratorScene)
        scene.cachedBytes = bytes
        scene.cachedSceneOption = sceneOption

        val selection = scene.selectedObjectId
        // The selection is cleared before every scene refresh. The engine is told only when the
        // view exists.
        if (selection.value != null) {
            MapHelpers.logDebug("Deselecting object before scene refresh", LogCategory.AppQuaratorSelection)
            selection.value = null
            if (scene.terrainReady) {
                scene.outgoingCommands.deselect()
            }
        }
        // Without a ready view, the bytes stay in cachedSceneBytes for a later send. Both paths
        // publish sceneObjects including events.
        if (!scene.terrainReady) {
            MapHelpers.logInfo(AppLogger.instance, "[SceneCoordinator] Scene data stored (${sceneObjects.size} objects, ${bytes.size} bytes) — BGFX not ready, will send on markViewReady()", LogCategory.AppQuaratorScene)
            scene.scope.launch { scene.publishStoredObjects(sceneObjects) }
        } else {
            scene.sendScene(bytes, renderState, sceneObjects.size, sceneOption)
            scene.scope.launch { scene.publishSentObjects(sceneObjects) }
        }
        MapHelpers.logInfo(AppLogger.instance, "[UniCatalogBridge] Data sent to renderer (${items.size} objects)", LogCategory.AppQuaratorRenderer)
        RendererSyncEvents.onCelestialSceneSent()
    }

    /**
     * Picks one object per science target, starting near the most prominent
     * named star, and spreads the remaining targets over far-apart objects.
     */
    private fun buildScienceEvents(from: List<CelestialObjectSnapshot>): List<UniScienceEvent> {
        // This uses the wall clock, not locationSource.currentTimeSeconds(), so events ignore any
        // scrubbed time.
        val nowSeconds = System.currentTimeMillis() / 1000L
        val requested = ScienceMode.targetCount.value
        if (from.isEmpty()) return emptyList()

        // At least one target is built even when the requested count is zero or negative.
        val targetCount = max(1, requested)
        val featured = SkyTargets.featuredTargets
        val targets = featured.take(targetCount).toMutableList()
        val kinds = EventType.entries
        var attempt = 0
        // Fill up with generated designations until the requested count is reached.
        while (targets.size < targetCount) {
            // Kinds are used in rotation, one per attempt.
            val kind = kinds[attempt % kinds.size]
            val name = when (kind) {
                EventType.COMET -> {
                    // 65 is 'A', so the value is always an uppercase letter, e.g. attempt 1 gives
                    // 7 + 65 = 72, which is 'H'. The year runs from 19 to 26.
                    val letter = (attempt * 7 % 26 + 65).toChar()
                    val year = attempt % 8 + 19
                    val number = attempt % 9 + 1
                    val surveys = SkyTargets.surveyNames
                    "C/20$year $letter$number (${surveys[attempt % surveys.size]})"
                }
                // Gives numbers from 1000 to 8999.
                EventType.EXOPLANET -> "TOI ${attempt * 137 % 8000 + 1000}-B"
                EventType.SUPERNOVA, EventType.OCCULTATION -> {
                    val first = (attempt * 11 % 26 + 65).toChar()
                    val second = (attempt * 17 % 26 + 65).toChar()
                    "20${String.format("%02d", attempt % 20 + 5)} $first$second${attempt % 19 + 1}"
                }
                EventType.ASTEROID, EventType.PLANETARY_DEFENSE -> {
                    // Gives numbers from 100 to 999.
                    val number = attempt * 53 % 900 + 100
                    val names = SkyTargets.asteroidNames
                    "($number) ${names[attempt % names.size]}"
                }
            }
            // A duplicate name adds nothing, but attempt still advances, so the next try produces
            // a different designation.
            if (targets.none { it.name == name }) {
                targets.add(Spec(kind, name))
            }
            attempt++
        }

        val bright = from.filter { it.altitude > 15f }
        // The bright pool is used only if it holds at least as many objects as there are featured
        // targets.
        val pool = if (bright.size >= featured.size) bright else from
        // The anchor is the most prominent named star, falling back to the most prominent object
        // of any type.
        val anchor = pool.filter { it.objectType == ObjectType.NAMED_STAR }.maxByOrNull { it.altitude }
            ?: pool.maxByOrNull { it.altitude }
            ?: pool[0]

        val used = LinkedHashSet<ULong>()
        val events = ArrayList<UniScienceEvent>()
        // Only the featured targets are placed near the anchor. Each prefers an unused object of
        // matching type, then any unused one, and is skipped if none is left.
        targets.take(featured.size).forEachIndexed { index, target ->
            val type = target.type.style()
            val pick = pool.filter { it.objectType == type && it.id !in used }
                .minByOrNull { SkyTargets.separationDeg(anchor, it) }
                ?: pool.filter { it.id !in used }
                    .minByOrNull { SkyTargets.separationDeg(anchor, it) }
                ?: return@forEachIndexed
            used.add(pick.id)
            events.add(SkyTargets.buildTarget(nowSeconds, target, index, pick, pick.id == anchor.id))
        }

        // The remaining targets are spread by repeatedly taking the candidate farthest from every
        // event chosen so far.
        if (targets.size > events.size) {
            var rest = from.filter { it.altitude > 5f && it.id !in used }
            // If there are too few prominent unused objects, every unused object is allowed.
            if (rest.size < targets.size - events.size) {
                rest = from.filter { it.id !in used }
            }
            // The cap bounds the candidate-by-event update loop below.
            val ranked = rest.sortedByDescending { it.altitude }.take(1500)
            // Distance of each candidate to its nearest already chosen event.
            val distances = ranked.map { snapshot ->
                events.minOfOrNull { SkyTargets.angularSeparation(snapshot.ra.toDouble(), snapshot.dec.toDouble(), it.ra, it.dec) }
                    ?: Double.POSITIVE_INFINITY
            }.toMutableList()
            for ((index, target) in targets.withIndex().drop(events.size)) {
                val best = distances.indices.maxByOrNull { distances[it] }
                // -1 marks a taken candidate. Once all are taken the loop stops, leaving fewer
                // events than targets.
                if (best == null || distances[best] < 0.0) break
                events.add(SkyTargets.buildTarget(nowSeconds, target, index, ranked[best], false))
                distances[best] = -1.0
                // Only the newest event can shrink a nearest distance, so each pass compares
                // against that one event alone.
                for (i in 0 until ranked.size) {
                    if (distances[i] >= 0.0) {
                        val snapshot = ranked[i]
                        val last = events.last()
                        distances[i] = min(distances[i], SkyTargets.angularSeparation(snapshot.ra.toDouble(), snapshot.dec.toDouble(), last.ra, last.dec))
                    }
                }
            }
        }
        return events
    }
}
