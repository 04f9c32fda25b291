/*
 * Gives the great-circle distance between two fixes by the haversine formula, in metres, and packs
 * it into a GeoMove with both timestamps, the larger of the two accuracy values and the altitude
 * change from old to new.
 */
package app.util2

import geo.DistanceCalculator
import geo.GeoFix
import geo.GeoMove
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

fun DistanceCalculator.computeDistance(old: GeoFix, new: GeoFix): GeoMove {
    // earth haversine formula with 6371 km radius
    val earthRadius = 6371000.0
    val lat1 = old.latitude
    val lat2 = new.latitude

    fun Double.toRadians() = this * Math.PI / 180.0

    val dLat = (new.latitude - old.latitude).toRadians()
    val dLon = (new.longitude - old.longitude).toRadians()
    // Example: fixes 1° of latitude apart on one meridian give dLat 0.01745 and a = 7.6e-5, so c =
    // 0.01745 and the distance is about 111195 m.
    val a = sin(dLat / 2) * sin(dLat / 2) + cos(lat1.toRadians()) * cos(lat2.toRadians()) * sin(dLon / 2) * sin(dLon / 2)
    val c = 2 * atan2(sqrt(a), sqrt(1 - a))
    return GeoMove(earthRadius * c, old.timestamp, new.timestamp, maxOf(old.horizontalAccuracy, new.horizontalAccuracy), new.altitude - old.altitude)
}
