package app.tooltip

/**
 * The parts of the app that the help overlay points at; each has its own help card.
 */
enum class GalleryMode {
    Gallery,
    AddDevice,
    Science,
    Catalog
}
