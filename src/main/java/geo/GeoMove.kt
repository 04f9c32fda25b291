package geo

import app.data.geo.UniLocation

// The haversine distance helper (app/util2/Distance.kt) names the location type GeoFix and its
// receiver DistanceCalculator; both are the app's UniLocation.
typealias DistanceCalculator = UniLocation.Companion
typealias GeoFix = UniLocation

/**
 * Distance in meters between two fixes, with the fixes' timestamps, the larger of their horizontal
 * accuracies and the second fix's altitude less the first's (meters).
 */
data class GeoMove(
    val distanceMeters: Double,
    val fromTimestamp: Long?,
    val toTimestamp: Long?,
    val accuracy: Double,
    val altitudeDelta: Double,
) {
    /** [distanceMeters] under the name the binocular control store's comparisons read. */
    val distance: Double get() = distanceMeters
}
