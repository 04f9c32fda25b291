/*
 * Removes each favorite in the current list by id, in list order.
 */
package app.ui.compose

import androidx.compose.runtime.State
import app.favorites.FavoritesStore
import favoritemodel.FavoriteItem as UniFavoriteItem

/**
 * Removes every favorite listed in [item] from [repository].
 */
class ForEachNameCoroutine(
    private val repository: FavoritesStore,
    private val item: State<List<UniFavoriteItem>>
) {
    suspend fun run() {
        // The list is read once from item.value; later changes to it aren't seen.
        item.value.map { it.id }.forEach {
            repository.removeFavorite(it)
        }
    }
}
