package app.catalog.ui

import app.uni.models.UniCatalogRoute

/** The catalog in a sheet over home: with its sheet handle. */
object EmbeddedCatalogRoute : UniCatalogRoute

/** The catalog as a whole screen: no sheet handle. */
object FullScreenCatalogRoute : UniCatalogRoute

/** The catalog of the terrestrial mode: only points of interest. */
object TerrestrialCatalogRoute : UniCatalogRoute

/** The catalog list's own filter: every object, or only the user's favorites. */
enum class CatalogFilter {
    ALL,
    FAVORITES,
}
