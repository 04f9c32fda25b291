package app.util

import app.location2.LocationMode

/**
 * One location fix as UniLocationManager hands it to its LocationObservers: how it was obtained,
 * the accuracy it must reach (accuracyLimit) and has (accuracy, in metres), the coordinates, the
 * bearing and the fix time in milliseconds.
 */
data class GeoLocation(
    @JvmField val mode: LocationMode,
    @JvmField val accuracyLimit: Float,
    @JvmField val accuracy: Float,
    @JvmField val latitude: Double,
    @JvmField val longitude: Double,
    @JvmField val altitude: Double,
    @JvmField val bearing: Float,
    @JvmField val time: Long,
)
