package app.database

/** What the gallery surface shows: loading, no pictures, the pictures, a request for the photo permission, or its refusal. */
enum class PictureSurfaceState {
    Loading,
    Empty,
    Normal,
    PermissionNeeded,
    PermissionDenied
}
