package app.sky

import kotlinx.coroutines.flow.MutableStateFlow

/** Where the sky view looks, in degrees, as the compass mode last set it (CompassSkyState.updateOrientation). */
object SkyViewState {
    val fovDeg = MutableStateFlow(60f)
    val altitudeDeg = MutableStateFlow(0f)
    val azimuthDeg = MutableStateFlow(0f)
}
