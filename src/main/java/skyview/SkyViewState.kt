package skyview

/**
 * The sky view's camera as last set: altitude, azimuth and field of view in degrees, and when
 * (System.nanoTime) it was set. SkyNavigator.snapCamera and the camera animations write it to
 * SceneCoordinator.skyRenderer; the next navigation starts from it.
 */
data class SkyViewState(
    val altitude: Float,
    val azimuth: Float,
    val fov: Float,
    val isAnimating: Boolean,
    val lastUpdateNano: Long,
    val mode: ViewSource,
)

/** What set the camera: STATE is a value the app wrote itself (a snap or an animation frame). */
enum class ViewSource {
    STATE,
}
