package app.navigation

import app.astronomy.Astronomy
import app.catalog.CatalogStore
import app.data.geo.SkyWindow
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.quarator.DaylightController
import app.settings.SettingsManager
import org.koin.core.context.GlobalContext
import skyview.SkyViewState
import skyview.ViewSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.sin
import kotlin.random.Random

/**
 * Camera animation and navigation helpers for the sky view.
 */
object SkyNavigator {

    // ══════════════════════════════════════════════════════════════════════════════
    // CAMERA ANIMATION
    // ══════════════════════════════════════════════════════════════════════════════

    /**
     * Animate camera smoothly from current position to target position
     */
    suspend fun animateCamera(
        sceneCoordinator: SceneCoordinator,
        startAltitude: Float,
        startAzimuth: Float,
        startFOV: Float,
        targetAltitude: Float,
        targetAzimuth: Float,
        targetFOV: Float,
        duration: Double,
        unit: AngleUnit = AngleUnit.DEGREES
    ) {
        // Only the target angles honour unit. The start angles, from skyRenderer or the
        // parameters, are always read as degrees and converted.
        val altRad: Float
        val azRad: Float
        val startAltRad: Float
        val startAzRad: Float

        when (unit) {
            AngleUnit.DEGREES -> {
                // Input is degrees, convert internally to radians
                altRad = targetAltitude * Math.PI.toFloat() / 180f
                azRad = targetAzimuth * Math.PI.toFloat() / 180f

                AppLogger.d(LogCategory.AppQuaratorNavigation, "Starting camera animation (degrees) over ${duration}s")
                AppLogger.d(LogCategory.AppQuaratorNavigation, "Target: alt=$targetAltitude -> $altRad rad, az=$targetAzimuth -> $azRad rad")
            }
            AngleUnit.RADIANS -> {
                // Input is radians, use directly
                altRad = targetAltitude
                azRad = targetAzimuth

                AppLogger.d(LogCategory.AppQuaratorNavigation, "Starting camera animation (radians) over ${duration}s")
                AppLogger.d(LogCategory.AppQuaratorNavigation, "Target: alt=$targetAltitude rad, az=$targetAzimuth rad")
            }
        }

        // Get current camera state
        val currentCameraState = sceneCoordinator.skyRenderer
        val actualStartAlt: Float
        val actualStartAz: Float
        val actualStartFOV: Float

        // skyRenderer wins over the passed start values, so the animation begins where the camera
        // actually is. It holds degrees, as snapCamera writes it.
        if (currentCameraState != null) {
            actualStartAlt = currentCameraState.altitude
            actualStartAz = currentCameraState.azimuth
            actualStartFOV = currentCameraState.fov

            startAzRad = actualStartAz * Math.PI.toFloat() / 180f
            startAltRad = actualStartAlt * Math.PI.toFloat() / 180f

            AppLogger.d(LogCategory.AppQuaratorNavigation, "Captured start state: alt=${actualStartAlt}° az=${actualStartAz}° fov=${actualStartFOV}°")
        } else {
            // Fallback if no camera state available
            actualStartAlt = startAltitude
            actualStartAz = startAzimuth
            actualStartFOV = startFOV

            startAzRad = startAzimuth * Math.PI.toFloat() / 180f
            startAltRad = startAltitude * Math.PI.toFloat() / 180f
            AppLogger.d(LogCategory.AppQuaratorNavigation, "Using passed start state: alt=${startAltitude}° az=${startAzimuth}° fov=${startFOV}°")
        }

        // Lengthen duration for large FOV changes
        val targetDuration = if (Math.abs(targetFOV - actualStartFOV) > 15f) {
            val fovScaleFactor = Math.max(Math.abs(targetFOV - actualStartFOV) / 30.0, 1.0)
            Math.max(duration, Math.min(fovScaleFactor, 2.5))
        } else duration

        // Calculate azimuth delta, handling wrap-around
        val azDelta = calculateAzimuthDeltaRadians(startAzRad, azRad)

        AppLogger.d(LogCategory.AppQuaratorNavigation, "Camera animation: FOV ${String.format("%.0f", actualStartFOV)}° -> ${String.format("%.0f", targetFOV)}°, duration ${String.format("%.1f", targetDuration)}s")

        val startNano = System.nanoTime()
        // Example: 1.5 s gives 1_500_000_000 ns.
        val durationNanos = (targetDuration * 1_000_000_000).toLong()

        // Suspend until animation completes naturally
        suspendCancellableCoroutine<Unit> { continuation ->
            val setupNeuralLoopState = sceneCoordinator.catalogBridgeConfig
            if (setupNeuralLoopState != null) {
                setupNeuralLoopState(AzimuthAnimation(
                    startNano, durationNanos, startAltRad, altRad, startAzRad, azDelta,
                    actualStartFOV, targetFOV, sceneCoordinator, continuation
                ))
            } else {
                continuation.resume(Unit)
            }
        }

        AppLogger.d(LogCategory.AppQuaratorNavigation, "Camera animation complete")
    }

    /**
     * Shortest signed azimuth difference in radians, wrapped to [-π, π].
     * Returns 0 for non-finite input.
     */
    private fun calculateAzimuthDeltaRadians(fromRad: Float, toRad: Float): Float {
        // Kotlin % keeps the dividend's sign, so delta first lands in (-2π, 2π). The two folds
        // below bring it into [-π, π].
        if (fromRad.isFinite() && toRad.isFinite()) {
            var delta = (toRad - fromRad) % (2 * Math.PI.toFloat())
            if (delta > Math.PI.toFloat()) delta -= 2 * Math.PI.toFloat()
            if (delta < -Math.PI.toFloat()) delta += 2 * Math.PI.toFloat()
            return delta
        }
        // Non-finite angles give a zero delta instead of propagating NaN into the animation.
        AppLogger.w(LogCategory.AppQuaratorNavigation, "calculateAzimuthDeltaRadians: non-finite input (from=$fromRad, to=$toRad)")
        return 0f
    }

    /**
     * Orbit camera around a center point
     */
    suspend fun animateOrbit(
        sceneCoordinator: SceneCoordinator,
        radius: Float,
        amplitude: Float,
        altitude: Float,
        azimuth: Float,
        duration: Double
    ) {
        // Random orbit direction: +1 = right, -1 = left
        val direction = if (Random.nextBoolean()) 1f else -1f

        // Arguments pass through positionally. radius becomes the centre altitude, amplitude the
        // centre azimuth, altitude the orbit radius and azimuth the initial FOV. This log follows
        // that mapping. The direction is picked at random on every call.
        AppLogger.d(LogCategory.AppQuaratorNavigation, "Starting orbit animation around alt=$radius, az=$amplitude (radius: $altitude, direction: ${if (direction > 0) "right" else "left"})")

        val startNano = System.nanoTime()
        val durationNanos = (duration * 1_000_000_000).toLong()

        // Suspend until animation completes naturally
        suspendCancellableCoroutine<Unit> { continuation ->
            val setupNeuralLoopState = sceneCoordinator.catalogBridgeConfig
            if (setupNeuralLoopState != null) {
                // OrbitAnimation takes the orbit radius as its altitude amplitude and the direction
                // as its azimuth amplitude, then the centre and the FOV.
                setupNeuralLoopState(OrbitAnimation(
                    startNano, durationNanos, altitude, direction, radius, amplitude,
                    sceneCoordinator, azimuth, continuation
                ))
            } else {
                continuation.resume(Unit)
            }
        }

        AppLogger.d(LogCategory.AppQuaratorNavigation, "Orbit animation complete")
    }

    /**
     * Smootherstep easing: 6t^5 - 15t^4 + 10t^3
     */
    @JvmStatic
    fun smootherStep(t: Float): Float {
        // Maps 0 to 0, 0.5 to 0.5 and 1 to 1, with zero slope and curvature at both ends. For
        // example, 0.25 gives about 0.104. Input is not clamped, so t outside [0, 1] leaves that
        // range.
        return ((6f * t - 15f) * t + 10f) * (t * t * t)
    }

    // ══════════════════════════════════════════════════════════════════════════════
    // NAVIGATION
    // ══════════════════════════════════════════════════════════════════════════════

    /**
     * Look up an object in the cached snapshots and return its coordinates and display name.
     * The name falls back to the designation, then to "Object <id>".
     *
     * @return null if the object is not in the cached snapshots
     */
    internal fun findObjectInfo(sceneCoordinator: SceneCoordinator, objectId: ULong): ObjectInfo? {
        // Only snapshots already cached are searched, and the first match wins.
        val snapshot = sceneCoordinator.snapshotList.firstOrNull { it.id == objectId }
        if (snapshot != null) {
            // Empty strings count as missing. The returned coordinates are RA/Dec, not
            // altitude/azimuth.
            val label = snapshot.name?.takeIf { it.isNotEmpty() }
                ?: snapshot.nameAlt?.takeIf { it.isNotEmpty() }
                ?: "Object ${snapshot.id}"
            return ObjectInfo(label, snapshot.ra.toDouble(), snapshot.dec.toDouble())
        }

        AppLogger.d(LogCategory.AppQuaratorNavigation, "Object $objectId not found in cached snapshots (${sceneCoordinator.snapshotList.size} objects)")
        return null
    }

    /**
     * Navigate to coordinates with smooth camera animation
     *
     * @param sceneCoordinator Scene coordinator context
     * @param altitude Target altitude in degrees (-90 to +90)
     * @param azimuth Target azimuth in degrees (0 to 360)
     * @param fov Target field of view in degrees
     * @param duration Animation duration in seconds (0 or less snaps immediately)
     */
    suspend fun navigateToCoordinates(
        sceneCoordinator: SceneCoordinator,
        altitude: Double,
        azimuth: Double,
        fov: Float,
        duration: Double
    ) {
        AppLogger.d(LogCategory.AppQuaratorNavigation, "Starting navigation to coordinates (deg): altitude=$altitude, azimuth=$azimuth, FOV=$fov")

        // If duration is 0, snap immediately without animation
        if (duration <= 0.0) {
            // A snap skips the cancel-and-launch below. interactionFlow is not set and a running
            // loadJob keeps going.
            snapCamera(sceneCoordinator, altitude.toFloat(), azimuth.toFloat(), fov)
            return
        }

        // Cancel any existing navigation
        if (sceneCoordinator.interactionState.value) {
            AppLogger.d(LogCategory.AppQuaratorNavigation, "Cancelling ongoing navigation")
            // Only the job stored in loadJob is cancelled. A navigation must be stored there to be
            // interruptible.
            sceneCoordinator.loadJob?.cancel()
        }
        sceneCoordinator.interactionFlow.value = true

        // Launch navigation job
        val job = sceneCoordinator.scope.launch(Dispatchers.Main) {
            runNavigateToCoordinates(sceneCoordinator, altitude, azimuth, fov, duration)
        }

        // Stored before joining, so a later call can cancel this job while this caller waits.
        sceneCoordinator.loadJob = job
        job.join()
    }

    /**
     * Navigate to object
     *
     * @param sceneCoordinator Scene coordinator context
     * @param objectId Catalog object id
     * @param duration Animation duration in seconds
     */
    suspend fun navigateToObject(
        sceneCoordinator: SceneCoordinator,
        objectId: ULong,
        duration: Double
    ) {
        // There is no zero-duration snap here. duration reaches NavigateToObject unchanged.
        AppLogger.d(LogCategory.AppQuaratorNavigation, "Starting navigation to object ID: $objectId")

        // Cancel any existing navigation
        if (sceneCoordinator.interactionState.value) {
            AppLogger.d(LogCategory.AppQuaratorNavigation, "Cancelling ongoing navigation")
            sceneCoordinator.loadJob?.cancel()
        }
        sceneCoordinator.interactionFlow.value = true

        // Launch navigation job
        val job = sceneCoordinator.scope.launch(Dispatchers.Main) {
            runNavigateToObject(sceneCoordinator, objectId.toLong(), duration)
        }

        sceneCoordinator.loadJob = job
        job.join()
    }

    /**
     * Center camera on visible sky objects.
     *
     * Calculates centroid of visible objects + adaptive FOV to fit them.
     *
     * **Hysteresis:** If already centered (dist <5°, FOV diff <10°), skips navigation.
     *
     * @param sceneCoordinator Scene coordinator context
     * @param duration Animation duration (0 = instant snap)
     * @return true if skipped (no context or already centered), false if navigation executed
     */
    suspend fun centerOnVisibleObjects(sceneCoordinator: SceneCoordinator, duration: Double): Boolean {
        // The visible area is the sky window the renderer is sent (VsaSender): the catalog's window
        // while it is enabled, else the default one.
        val catalog = GlobalContext.get().get<CatalogStore>()
        val visibility = if (catalog.skyWindowEnabledFlow.value) catalog.skyWindowFlow.value else SkyWindow.DEFAULT

        val context = sceneCoordinator.observation
        if (context == null) {
            AppLogger.w(LogCategory.AppQuaratorNavigation, "SkyWindow: no context available")
            // true means the camera was not moved, as with the hysteresis skip below.
            return true
        }

        // Current scene time for the coordinate conversion
        val now = DaylightController.timestamp()

        AppLogger.d(LogCategory.AppQuaratorNavigation, "SkyWindow nav: loc=(${String.format("%.2f", context.location.latitude)}, ${String.format("%.2f", context.location.longitude)}), snapshots=${sceneCoordinator.snapshotList.size}")

        val verticalMin = visibility.minAlt
        val verticalMax = visibility.maxAlt
        val horizontalMin = visibility.minAz
        val horizontalMax = visibility.maxAz

        // Find objects in visible area
        val visibleObjects = mutableListOf<ObjectPosition>()
        // Horizontal positions are computed for the scene clock's time, not the wall clock.
        sceneCoordinator.snapshotList.forEach { snapshot ->
            // toHorizontal returns the altitude as ra and the azimuth as dec.
            val coords = Astronomy.toHorizontal(
                snapshot.ra.toDouble(),
                snapshot.dec.toDouble(),
                context.location.latitude,
                context.location.longitude,
                now
            )
            val altitude = coords.ra.toFloat()
            val azimuth = coords.dec.toFloat()

            // Check if object is in visible area (azimuth range may wrap past 360°)
            if (altitude >= verticalMin.toFloat() && altitude <= verticalMax.toFloat() &&
                if (horizontalMin <= horizontalMax) {
                    // minAzimuth > maxAzimuth means the window crosses 0°/360°. With 300..60, both
                    // 330° and 20° match.
                    azimuth.toDouble() in horizontalMin..horizontalMax
                } else {
                    azimuth >= horizontalMin || azimuth <= horizontalMax
                }) {
                visibleObjects.add(ObjectPosition(altitude, azimuth))
            }
        }

        AppLogger.d(LogCategory.AppQuaratorNavigation, "SkyWindow: ${visibleObjects.size}/${sceneCoordinator.snapshotList.size} objects in window")

        // Calculate CENTROID (average position), not bounding box center
        val centerAltitude: Double
        val centerAzimuth: Double

        // Averaging sin and cos avoids the wrap. Objects at 350° and 10° give 0°, where a plain
        // mean would give 180°. Altitude has no wrap and is averaged directly.
        if (visibleObjects.isNotEmpty()) {
            // Calculate centroid using spherical averaging for azimuth (handle 0°/360° wrap)
            var sumSinAz = 0.0
            var sumCosAz = 0.0
            var sumAlt = 0.0

            visibleObjects.forEach { obj ->
                val azRad = obj.azimuth * PI / 180.0
                sumSinAz += sin(azRad)
                sumCosAz += cos(azRad)
                sumAlt += obj.altitude
            }

            // Convert back to degrees
            val avgAzRad = atan2(sumSinAz, sumCosAz)
            // atan2 yields (-180°, 180°]. Negatives get +360, so the result lies in [0, 360).
            centerAzimuth = 180.0 * avgAzRad / PI % 360.0 + (if (avgAzRad < 0.0) 360.0 else 0.0)
            centerAltitude = sumAlt / visibleObjects.size

            AppLogger.d(LogCategory.AppQuaratorNavigation, "SkyWindow centroid: alt=${String.format("%.1f", centerAltitude)}°, az=${String.format("%.1f", centerAzimuth)}°")
        } else {
            // No objects - fallback to geometric center
            centerAltitude = (verticalMin + verticalMax) / 2.0
            // Example: window 300..60 gives (60 + 360 + 300) / 2 % 360 = 0.
            centerAzimuth = if (horizontalMin > horizontalMax) {
                // Wrap case: center is in middle of wrap
                (horizontalMax + 360.0 + horizontalMin) / 2.0 % 360.0
            } else {
                (horizontalMin + horizontalMax) / 2.0
            }
            AppLogger.d(LogCategory.AppQuaratorNavigation, "SkyWindow: no objects, using geometric center alt=${centerAltitude}°, az=${centerAzimuth}°")
        }

        // Calculate FOV that keeps the entire visible window on screen.
        // Take the larger of the azimuth and altitude spans plus a 10% margin.
        val azimuthSpan = if (horizontalMin > horizontalMax) {
            // Example: window 300..60 spans 360 - 300 + 60 = 120°.
            360.0 - horizontalMin + horizontalMax
        } else {
            horizontalMax - horizontalMin
        }
        val altitudeSpan = verticalMax - verticalMin
        // Example: an altitude span of 60° and an azimuth span of 120° give 132° before clamping.
        val requiredFOV = (max(altitudeSpan, azimuthSpan) * 1.1).toFloat()  // 10% margin for edges

        // Clamp to camera FOV limits
        val settings = SettingsManager.currentSettings
        // cameraMaxFOV is applied last, so it wins if the limits overlap.
        val targetFOV = requiredFOV.coerceAtLeast(settings.cameraMinFOV).coerceAtMost(settings.cameraMaxFOV)

        // Hysteresis: skip if already centered
        val cameraSnapshot = sceneCoordinator.skyRenderer
        // Without skyRenderer there is no hysteresis check, and navigation always proceeds.
        if (cameraSnapshot != null) {
            // Skips only when both hold: under 5° off centre and under 10° of FOV difference.
            val dist = angularDistance(
                cameraSnapshot.altitude, cameraSnapshot.azimuth,
                centerAltitude.toFloat(), centerAzimuth.toFloat()
            )
            val fovDiff = abs(cameraSnapshot.fov - targetFOV)

            // Already centered = skip
            if (dist < 5f && fovDiff < 10f) {
                AppLogger.d(LogCategory.AppQuaratorNavigation, "SkyWindow: already centered (dist=${String.format("%.1f", dist)}°) - skipping")
                return true
            }
        }

        AppLogger.d(LogCategory.AppQuaratorNavigation, "SkyWindow center: alt=${centerAltitude}°, az=${centerAzimuth}°, FOV=${targetFOV}° (objects: ${visibleObjects.size})")

        // Navigate to calculated position (duration=0 means instant snap)
        if (duration <= 0) {
            // Snap and animated paths both return false.
            snapCamera(sceneCoordinator, centerAltitude.toFloat(), centerAzimuth.toFloat(), targetFOV)
            return false  // Snapped
        }

        navigateToCoordinates(sceneCoordinator, centerAltitude, centerAzimuth, targetFOV, duration)

        return false  // Navigation executed
    }

    /**
     * Angular distance between two sky positions (degrees).
     * Azimuth delta is scaled by cos(avgAlt) to account for meridian convergence.
     */
    fun angularDistance(
        alt1: Float, az1: Float,
        alt2: Float, az2: Float
    ): Float {
        // Flat-sky approximation, not great-circle distance. The error grows with separation.
        val dAlt = alt2 - alt1
        var dAz = az2 - az1
        // A single fold assumes both azimuths lie in [0, 360). Example: 359° and 1° at altitude
        // 60° give dAz 2°, scaled by cos 60° to 1°.
        if (dAz > 180f) dAz -= 360f
        if (dAz < -180f) dAz += 360f
        val avgAlt = (alt1 + alt2) / 2f
        val dAzScaled = dAz * cos(avgAlt * Math.PI.toFloat() / 180f)
        return kotlin.math.sqrt(dAzScaled * dAzScaled + dAlt * dAlt)
    }

    /**
     * Instantly snap camera to position
     * Updates the render bridge and skyRenderer synchronously.
     */
    fun snapCamera(
        sceneCoordinator: SceneCoordinator,
        altitude: Float,
        azimuth: Float,
        fov: Float
    ) {
        val azRad = azimuth * Math.PI.toFloat() / 180f
        val altRad = altitude * Math.PI.toFloat() / 180f

        // The render bridge takes radians, azimuth first. skyRenderer below stays in degrees,
        // which animateCamera relies on when it reads the start.
        sceneCoordinator.renderBridge.setCamera(azRad, altRad, fov)

        // Update skyRenderer immediately (don't wait for next frame)
        sceneCoordinator.skyRenderer = SkyViewState(
            altitude = altitude,
            azimuth = azimuth,
            fov = fov,
            isAnimating = false,
            lastUpdateNano = System.nanoTime(),
            mode = ViewSource.STATE
        )

        AppLogger.d(LogCategory.AppQuaratorNavigation, "Camera snapped to alt=${String.format("%.1f", altitude)}° az=${String.format("%.1f", azimuth)}° fov=${String.format("%.0f", fov)}°")
    }

}
