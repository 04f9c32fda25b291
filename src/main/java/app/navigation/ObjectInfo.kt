package app.navigation

/** Name and equatorial coordinates of a sky object. */
internal data class ObjectInfo(
    val name: String,
    val raDegrees: Double,
    val decDegrees: Double
)
