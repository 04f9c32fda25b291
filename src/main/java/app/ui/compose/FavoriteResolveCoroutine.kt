package app.ui.compose

import app.catalog.CatalogStore
import app.catalog3.SkyObject
import app.catalog3.Terrestrial
import app.favorites.FavoritesStore
import favoritemodel.FavoriteItem as UniFavoriteItem
import favoritemodel.FavoriteItemType
import app.logging.MapHelpers
import app.filelog.LogCategory
import app2.toCardIdOrNull

/**
 * Resolves [favorite] to its sky object and passes it to [onResolved]; a favorite
 * whose object can't be found is removed from [favoritesRepository].
 */
suspend fun CatalogStore.resolveCatalogItem(
    favorite: UniFavoriteItem,
    onResolved: ((SkyObject?) -> Unit)?,
    favoritesRepository: FavoritesStore
) {
    val objectId = favorite.objectUid
    val resolved: SkyObject? = when (favorite.type) {
        FavoriteItemType.Celestial -> {
            // Celestial ids are parsed as card ids and terrestrial ids (ter_<dbid>) as their Int
            // dbid; a malformed id resolves to null.
            val cardId = objectId.toCardIdOrNull()
            if (cardId != null) {
                getCatalogItem(cardId.id)
            } else {
                MapHelpers.logWarning("[CatalogStore] Invalid objectId for celestial favorite: $objectId", LogCategory.Catalog)
                null
            }
        }
        FavoriteItemType.Terrestrial -> {
            val id = objectId.removePrefix("ter_").toIntOrNull()
            if (id != null) {
                // Takes the first entry with a matching dbid and wraps it as Terrestrial; any
                // later matches are ignored.
                terrestrialObjects.value
                    .filter { it.dbid == id }
                    .firstOrNull()
                    ?.let { Terrestrial(it) }
            } else {
                MapHelpers.logWarning("[CatalogStore] Invalid objectId for terrestrial favorite: $objectId", LogCategory.Catalog)
                null
            }
        }
    }

    // Only a resolved object reaches onResolved. Any unresolved favorite, including one with a
    // malformed id, is removed from the favorites store.
    if (resolved != null) {
        onResolved?.invoke(resolved)
    } else {
        MapHelpers.logWarning(
            "[FavoritesList] Object not found for favorite: ${favorite.name}",
            LogCategory.Ui
        )
        favoritesRepository.removeFavorite(favorite.id)
    }
}
