/*
 * Animates the sky camera from its current altitude, azimuth and FOV to given coordinates. Both
 * entry points wake the scene and return early if no renderer state exists. Their finally blocks
 * clear the interaction flag and the load job, so the scene is released after early returns and
 * cancellation too. The scope version takes a duration and always uses degrees. The coordinator
 * extension uses a fixed 1.5 duration and a caller-given angle unit, and keeps the current FOV
 * when the target FOV is not positive.
 */
package app.navigation

import app.filelog.LogCategory
import app.logging.logDebug
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive

/**
Navigates to specific alt/az coordinates.

@param altitudeDeg target altitude in degrees
@param azimuthDeg target azimuth in degrees
@param fov target FOV in degrees
@param duration animation duration
*/
internal suspend fun CoroutineScope.runNavigateToCoordinates(
    skySceneCoordinator: SceneCoordinator,
    altitudeDeg: Double,
    azimuthDeg: Double,
    fov: Float,
    duration: Double,
) {
    try {
        skySceneCoordinator.requestWake()

        val currentCamera = skySceneCoordinator.skyRenderer
        if (currentCamera == null) {
            app.filelog.AppLogger.instance.logMapDebug(
                { "Error: Current camera state not available" }, app.filelog.LogCategory.AppQuaratorNavigation
            )
            return
        }

        // Animate camera to target position
        SkyNavigator.animateCamera(
            skySceneCoordinator,
            currentCamera.altitude, currentCamera.azimuth, currentCamera.fov,
            altitudeDeg.toFloat(), azimuthDeg.toFloat(), fov, duration, AngleUnit.DEGREES
        )

        // Skips the completion log when the coroutine was cancelled while the animation ran.
        if (coroutineContext.isActive) {
            app.filelog.AppLogger.instance.logMapDebug(
                { "Navigation to coordinates complete" }, app.filelog.LogCategory.AppQuaratorNavigation
            )
        }

    } finally {
        // Runs after success, the missing-camera return or cancellation, so the next interaction
        // is never left blocked by this one.
        skySceneCoordinator.interactionFlow.value = false
        skySceneCoordinator.loadJob = null
    }
}

suspend fun SceneCoordinator.navigateToCoordinates(
    targetAltitude: Double,
    targetAzimuth: Double,
    targetFov: Float,
    angleUnit: AngleUnit
) {
    try {
        requestWake()
        val camState = skyRenderer
        if (camState == null) {
            logDebug("Error: Current camera state not available", LogCategory.AppQuaratorNavigation)
            return
        }
        val startAlt = camState.altitude
        val startAzi = camState.azimuth
        val startFov = camState.fov
        logDebug(
            "Current camera state: altitude=$startAlt, azimuth=$startAzi, fov=$startFov",
            LogCategory.AppQuaratorNavigation
        )
        // A non-positive target keeps the current view, so 0 with a current FOV of 45 stays at 45,
        // while 30 zooms to 30.
        val fovToUse = if (targetFov > 0) targetFov else startFov
        SkyNavigator.animateCamera(
            this, startAlt, startAzi, startFov,
            targetAltitude.toFloat(), targetAzimuth.toFloat(), fovToUse, 1.5, angleUnit
        )
        if (currentCoroutineContext().isActive) {
            logDebug("Navigation to coordinates complete", LogCategory.AppQuaratorNavigation)
        }
    } finally {
        interactionFlow.value = false
        loadJob = null
    }
}
