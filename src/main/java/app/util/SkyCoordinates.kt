package app.util

/** A sky target for a GoTo: right ascension and declination in degrees, distance, and its time. */
data class SkyCoordinates(
    @JvmField val rightAscension: Double,
    @JvmField val declination: Double,
    @JvmField val distance: Double,
    @JvmField val time: Long,
)
