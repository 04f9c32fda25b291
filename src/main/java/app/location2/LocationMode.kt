package app.location2

/** How a GeoLocation was obtained. */
enum class LocationMode {
    GPS,
    NETWORK,
    MANUAL,
    LAST_POSITION,
}
