package app.alignment

/**
 * Named target at altitude and azimuth in degrees; objectId may be null.
 */
data class ARTarget(
    val name: String,
    val objectId: String?,
    val altitudeDeg: Double,
    val azimuthDeg: Double,
)
