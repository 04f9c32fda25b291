/*
 * Removes a single favorite from the store by its id; UiAction launches this for kind 0.
 */
package app.ui.compose

import app.favorites.FavoritesStore
import favoritemodel.FavoriteItem as UniFavoriteItem

class ResolveNameCoroutine(
    private val favoritesRepository: FavoritesStore,
    private val favorite: UniFavoriteItem
) {
    suspend fun run() {
        favoritesRepository.removeFavorite(favorite.id)
    }
}
