package app.database

/** What the gallery surface shows: loading, no pictures, the pictures, or a request for the photo permission. */
enum class PictureSurfaceState {
    Loading,
    Empty,
    Normal,
    PermissionNeeded
}
