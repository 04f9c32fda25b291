package app.navigation

/**
 * Navigates the sky view to the target coordinates and zoom.
 */
internal class ZoomAnimation(
    private val scene: SceneCoordinator,
    private val targetX: Float,
    private val targetY: Float,
    private val targetZoom: Float,
) {
    /** Main entry. */
    suspend fun run() {
        // Coordinates are widened from Float to Double; 0.7 is passed on every call.
        SkyNavigator.navigateToCoordinates(scene, targetX.toDouble(), targetY.toDouble(), targetZoom, 0.7)
    }

}
