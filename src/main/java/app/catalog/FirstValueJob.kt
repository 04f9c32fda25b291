package app.catalog

import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first

/**
 * Suspends until [CatalogStore.isLoadingCelestial] holds a matching value and returns it.
 */
internal suspend fun CatalogStore.awaitLoadingCelestial() =
    isLoadingCelestial.filter { it != null }.first()
