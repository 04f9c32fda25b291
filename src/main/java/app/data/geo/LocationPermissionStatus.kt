package app.data.geo

/** The app's location permission, as the location stores report it. */
enum class LocationPermissionStatus {
    NOT_DETERMINED,
    DENIED,
    SHOULD_SHOW_RATIONALE,
    AUTHORIZED_WHEN_IN_USE,
    AUTHORIZED_ALWAYS,
    DISABLED,
}
