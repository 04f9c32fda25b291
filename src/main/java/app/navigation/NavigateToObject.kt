/*
 * Flies the sky camera to a catalogue object identified by its ID. It looks up the object's RA/Dec
 * and reads the camera, observer location and the controller's timestamp. It converts these to
 * altitude/azimuth, then either hands the target to the compass AR state or animates the camera.
 * Near targets get only a FOV reset or an orbit; far ones get a full move at the caller's
 * duration. Only a move that finishes without cancellation selects the object, and the finally
 * block always clears the interaction flag and the load job.
 */
package app.navigation

import app.ui.scaffold.EvUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlin.math.abs

// Navigates to a celestial object by its ID.
//
// @param objectId the object ID to find and navigate to
// @param duration animation duration

internal suspend fun CoroutineScope.runNavigateToObject(
    skySceneCoordinator: SceneCoordinator,
    objectId: Long,
    duration: Double
) {
    try {
        skySceneCoordinator.requestWake()

        // Find the object
        val objectInfo = SkyNavigator.findObjectInfo(skySceneCoordinator, objectId.toULong())
        // The Long ID is reinterpreted as unsigned here and for logging and selection, so a
        // negative Long addresses an ID above Long.MAX_VALUE.
        if (objectInfo == null) {
            app.filelog.AppLogger.instance.logMapDebug(
                { "Error: Object with ID ${app.location3.RangeUtils.formatId(10, objectId.toULong())} not found" }, app.filelog.LogCategory.AppQuaratorNavigation
            )
            return
        }
        val dec = objectInfo.decDegrees
        val ra = objectInfo.raDegrees
        val objectName = objectInfo.name
        // Cancellation check after the lookup; a cancelled job throws here and goes straight to
        // the finally block.
        ensureActive()

        app.filelog.AppLogger.instance.logMapDebug(
            { "Found object: $objectName" }, app.filelog.LogCategory.AppQuaratorNavigation
        )
        app.filelog.AppLogger.instance.logMapDebug(
            { "Object RA/Dec: RA=$ra, Dec=$dec" }, app.filelog.LogCategory.AppQuaratorNavigation
        )

        // Get current camera state
        val currentCamera = skySceneCoordinator.skyRenderer
        if (currentCamera == null) {
            app.filelog.AppLogger.instance.logMapDebug(
                { "Error: Current camera state not available" }, app.filelog.LogCategory.AppQuaratorNavigation
            )
            return
        }
        val fromAlt = currentCamera.altitude
        val fromAz = currentCamera.azimuth
        val fromFov = currentCamera.fov

        app.filelog.AppLogger.instance.logMapDebug(
            { "Current camera state: altitude=$fromAlt, azimuth=$fromAz, fov=$fromFov" }, app.filelog.LogCategory.AppQuaratorNavigation
        )

        // Get observation context
        val obsContext = skySceneCoordinator.observation
        if (obsContext == null) {
            app.filelog.AppLogger.instance.logMapDebug(
                { "Error: Observation context not available" }, app.filelog.LogCategory.AppQuaratorNavigation
            )
            return
        }
        val observerLoc = obsContext.location

        // Get time from the scene's time model
        val ts = app.quarator.DaylightController.timestamp()
        // The timestamp is in epoch seconds; this Instant is built only for the log line, while
        // the conversion below uses the raw seconds.
        val time = kotlinx.datetime.Instant.fromEpochSeconds(ts)

        app.filelog.AppLogger.instance.logMapDebug(
            { "Observer location: lat=${observerLoc.latitude}, lon=${observerLoc.longitude}" }, app.filelog.LogCategory.AppQuaratorNavigation
        )
        app.filelog.AppLogger.instance.logMapDebug(
            { "Time: $time (mode: ${if (app.quarator.DaylightController.manualMode) "manual" else "auto"})" }, app.filelog.LogCategory.AppQuaratorNavigation
        )

        // Converts the object's equatorial position to horizontal coordinates for this observer
        // and moment.
        val result = app.astronomy.Astronomy.toHorizontal(
            objectInfo.raDegrees, objectInfo.decDegrees,
            observerLoc.latitude, observerLoc.longitude,
            ts
        )
        // The result's ra field is taken as the altitude and its dec field as the azimuth.
        val toAlt = result.ra.toFloat()
        val toAz = result.dec.toFloat()

        // In compass mode the camera is not moved. The target goes to the AR state with its
        // azimuth wrapped into 0 to 360, so -30 becomes 330 and 370 becomes 10. Orientation is
        // then refreshed, and the function returns without selecting the object.
        if (app.alignment.CompassSkyState.enabled.value) {
            app.alignment.CompassSkyState.arTarget.value = app.alignment.ARTarget(
                altitudeDeg = toAlt.toDouble(),
                azimuthDeg  = (toAz % 360.0 + 360.0) % 360.0,
                name        = objectName,
                objectId    = java.lang.Long.toUnsignedString(objectId)
            )
            app.alignment.CompassSkyState.updateOrientation()
            return
        }

        app.filelog.AppLogger.instance.logMapDebug(
            { "Calculated Alt/Az (astronomical): altitude=$toAlt, azimuth=$toAz" }, app.filelog.LogCategory.AppQuaratorNavigation
        )

        // Log navigation details
        app.filelog.AppLogger.instance.logMapDebug({
            ("""
                    Navigation to object: $objectName (ID: ${app.location3.RangeUtils.formatId(10, objectId.toULong())})
                    Equatorial: RA=$ra, Dec=$dec
                    Horizontal: Alt=$toAlt, Az=$toAz
                    Observer: lat=${observerLoc.latitude}, lon=${observerLoc.longitude}, timestamp=${ts}s
                    Camera: from alt=$fromAlt az=$fromAz -> to alt=$toAlt az=$toAz, FOV=$fromFov
                    """).trimIndent()
        }, app.filelog.LogCategory.AppQuaratorNavigation)

        // Second cancellation check, made before any animation starts.
        ensureActive()

        // Compare with current position
        val distance = SkyNavigator.angularDistance(fromAlt, fromAz, toAlt, toAz)
        app.filelog.AppLogger.instance.logMapDebug(
            { "Angular distance to target: ${
                String.format(
                    "%.2f", distance
                )
            }" }, app.filelog.LogCategory.AppQuaratorNavigation
        )

        // Every navigation ends at this fixed 60 degree FOV, whatever the object.
        val targetFov = 60.0f

        // Three cases follow. A distance of 1.5 with FOV 40 only animates back to FOV 60 over 1.0,
        // since the gap of 20 is outside the 2 degree tolerance. A distance of 1.5 with FOV 59
        // orbits instead. A distance of 5 runs the full move over the caller's duration.
        if (distance < 2.0f) { // If already close to target (< 2 degrees)
            // Check if FOV is already at 60° (within 2° tolerance)
            if (!(abs(fromFov - targetFov) < 2.0f)) {
                app.filelog.AppLogger.instance.logMapDebug(
                    { "Already on target but FOV needs reset (${
                        String.format(
                            "%.0f", fromFov
                        )
                    }° -> ${String.format("%.0f", targetFov)}°, distance: ${
                        String.format(
                            "%.1f", distance
                        )
                    }°)" }, app.filelog.LogCategory.AppQuaratorNavigation
                )
                SkyNavigator.animateCamera(
                    skySceneCoordinator, currentCamera.altitude, currentCamera.azimuth, currentCamera.fov,
                    toAlt, toAz, targetFov, 1.0, AngleUnit.DEGREES
                )
            } else {
                // Already on target with correct FOV - perform orbit animation
                app.filelog.AppLogger.instance.logMapDebug(
                    { "Already on target with correct FOV (distance: ${
                        String.format(
                            "%.1f", distance
                        )
                    }°) - performing orbit animation" }, app.filelog.LogCategory.AppQuaratorNavigation
                )
                // The orbit uses fixed arguments and its own 3.5 duration, ignoring the caller's
                // duration.
                SkyNavigator.animateOrbit(skySceneCoordinator, toAlt, toAz, 9.599999f, 60.0f, 3.5)
            }
        } else { // If not on target, proceed with normal animation
            SkyNavigator.animateCamera(
                skySceneCoordinator,
                currentCamera.altitude, currentCamera.azimuth, currentCamera.fov,
                toAlt, toAz, targetFov, duration, AngleUnit.DEGREES
            )
        }

        // Selection happens only if no cancellation arrived during the animation; updateTime
        // receives the object ID before the object is selected.
        if (coroutineContext.isActive) {
            app.filelog.AppLogger.instance.logMapDebug(
                { "Navigation complete (FOV: ${targetFov}°)" }, app.filelog.LogCategory.AppQuaratorNavigation
            )

            // Select the object after navigation
            app.filelog.AppLogger.instance.logMapDebug(
                { "Selecting object ${app.location3.RangeUtils.formatId(10, objectId.toULong())} after navigation" }, app.filelog.LogCategory.AppQuaratorNavigation
            )
            skySceneCoordinator.renderBridge.updateTime(objectId)
            EvUtils.selectObject(skySceneCoordinator, objectId.toULong())
        }

    } finally {
        // Runs on every exit, including the not-found, missing-camera, missing-observation and
        // compass-mode returns, so the scene is always released.
        skySceneCoordinator.interactionFlow.value = false
        skySceneCoordinator.loadJob = null
    }
}
