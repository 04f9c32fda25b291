package app.location

/** The phase of the user's location that the catalog screen shows a message for. */
enum class LocationState {
    Ready,
    Loading,
    PermissionNeeded,
    PermissionDenied,
    Failed,
}
