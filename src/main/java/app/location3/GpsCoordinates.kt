package app.location3

/** A position as the terrain data screen reads it: latitude and longitude in degrees. */
interface GpsCoordinates {
    val lat: Double
    val lon: Double
}
