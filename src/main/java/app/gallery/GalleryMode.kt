package app.gallery

/** What the gallery screen shows: [GalleryDataStore.mode][app.database.GalleryDataStore.mode]. */
enum class GalleryMode {
    Loading,
    Empty,
    Normal,
    Selection,
    NotAsked,
    Denied
}
