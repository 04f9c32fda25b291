package app.quarator

/**
 * Per-photo overlay placement and look state.
 */
data class PhotoPinState(
    val pinned: Boolean = false,
    val mode: Int = 0,
    val opacity: Float = 1f,
    val sizeScale: Float = 1f,
    val rotationDeg: Float = 0f,
    val filterBlack: Boolean = false,
    val zoomBoost: Boolean = false,
    val fitToObject: Boolean? = null,
    val circle: Boolean? = null,
    val customRaDeg: Double? = null,
    val customDecDeg: Double? = null
)
