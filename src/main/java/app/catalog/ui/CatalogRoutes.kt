package app.catalog.ui

import app.uni.models.UniCatalogRoute

/** The catalog in a sheet over home: with its sheet handle (its route class [HomeRoute]). */
typealias EmbeddedCatalogRoute = HomeRoute

/** The catalog as a whole screen: no sheet handle. */
object FullScreenCatalogRoute : UniCatalogRoute

/** The catalog of the terrestrial mode: only points of interest (its route class [EnvisionTerrestrialRoute]). */
typealias TerrestrialCatalogRoute = EnvisionTerrestrialRoute

/** The catalog list's own filter: every object, or only the user's favorites. */
enum class CatalogFilter {
    ALL,
    FAVORITES,
}
