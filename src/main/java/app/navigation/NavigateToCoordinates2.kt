package app.navigation

import app.filelog.LogCategory
import app.logging.logDebug
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive

/**
 * Animates the camera from its current state to the target over 1.5 seconds.
 */
suspend fun SceneCoordinator.navigateToCoordinates(
    targetAltitude: Double,
    targetAzimuth: Double,
    targetFov: Float,
    angleUnit: AngleUnit
) {
    try {
        wake()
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
        // A target FOV of zero or below keeps the current FOV.
        val fovToUse = if (targetFov > 0) targetFov else startFov
        SkyNavigator.animateCamera(
            sceneController = this,
            altFrom = startAlt,
            aziFrom = startAzi,
            fovFrom = startFov,
            altTo = targetAltitude.toFloat(),
            aziTo = targetAzimuth.toFloat(),
            fovTo = fovToUse,
            durationSeconds = 1.5,
            angleUnit = angleUnit
        )
        // Skips the completion log if the coroutine was cancelled during the animation.
        if (currentCoroutineContext().isActive) {
            logDebug("Navigation to coordinates complete", LogCategory.AppQuaratorNavigation)
        }
    } finally {
        // Runs on every exit, including early return and cancellation, so interaction is cleared
        // and the job slot released.
        interactionFlow.value = false
        loadJob = null
    }
}
