/*
 * Holds one position fix: latitude, longitude, altitude, vertical and horizontal accuracy, an
 * optional timestamp, its source and speed. It is serializable and implements GpsCoordinates by
 * exposing latitude and longitude as lat and lon.
 */
package app.data.geo

import app.location3.GpsCoordinates
import kotlinx.serialization.Serializable

@Serializable
data class UniLocation(
    val latitude: Double,
    val longitude: Double,
    val altitude: Double = 0.0,
    val verticalAccuracy : Double = 0.0,
    val horizontalAccuracy: Double = 0.0,
    val timestamp: Long? = null,
    val source: LocationSource = LocationSource.GPS,
    val speed : Double = -1.0
) : GpsCoordinates {
    override val lat: Double get() = latitude
    override val lon: Double get() = longitude

    /**
     * Latitude comes before longitude, and each number is rounded to two decimals. String.format
     * uses the default locale, so the decimal separator may be a comma.
     */
    override fun toString(): String {
        val o = "%.2f".format(longitude)
        val l = "%.2f".format(latitude)
        return "$l, $o, ${"%.2f".format(altitude)} m, verticalAccuracy: ${"%.2f".format(verticalAccuracy)} m, horizontalAccuracy: ${"%.2f".format(horizontalAccuracy)} m, source: ${
            source.name.lowercase()
        }"
    }

    companion object {
        private val ZERO = UniLocation(0.0, 0.0, 0.0, timestamp = 0L)
    }
}
