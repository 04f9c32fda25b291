package app.data.metadata

/** Where the catalogue in use comes from: the copy shipped with the app or a downloaded release. */
enum class CatalogSource {
    Embedded,
    Downloaded,
}
