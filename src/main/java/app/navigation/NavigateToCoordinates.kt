package app.navigation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

/**
Navigates to specific alt/az coordinates.

@param altitudeDeg target altitude in degrees
@param azimuthDeg target azimuth in degrees
@param fov target FOV in degrees
@param duration animation duration
*/
private suspend fun CoroutineScope.runNavigateToCoordinates(
    skySceneCoordinator: SceneCoordinator,
    altitudeDeg: Double,
    azimuthDeg: Double,
    fov: Float,
    duration: Double,
) {
    // The finally block clears the interaction flag and navigationJob on every exit, including the
    // early return and cancellation.
    try {
        skySceneCoordinator.wake()

        val currentCamera = skySceneCoordinator.skyRenderer
        // With no camera there is no start pose to animate from, so navigation stops here.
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

        // Completion is logged only when the animation was not cancelled.
        if (coroutineContext.isActive) {
            app.filelog.AppLogger.instance.logMapDebug(
                { "Navigation to coordinates complete" }, app.filelog.LogCategory.AppQuaratorNavigation
            )
        }

    } finally {
        skySceneCoordinator.interactionFlow.value = false
        skySceneCoordinator.navigationJob = null
    }
}
