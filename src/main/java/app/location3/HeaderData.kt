package app.location3

/** What blocks the location header: nothing, no location yet, a missing permission, location off. */
enum class HeaderData {
    None,
    NoLocation,
    LocationPermission,
    LOCATION_DISABLED,
}
