package geo

import app.data.geo.UniLocation

// The haversine distance helper (app/util2/Distance.kt) names the location type GeoFix and its
// receiver DistanceCalculator; both are the app's UniLocation.
typealias DistanceCalculator = UniLocation.Companion
typealias GeoFix = UniLocation

/** Distance in meters between two fixes, with the fixes' timestamps. */
data class GeoMove(
    val distanceMeters: Double,
    val fromTimestamp: Long?,
    val toTimestamp: Long?,
)
