package app.geo

/** A point on the ground, latitude and longitude in degrees. */
data class LatLng2(val latitude: Double, val longitude: Double)
