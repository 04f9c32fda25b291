/*
 * Each time it is invoked, it launches updateFavorite for one sky object in the given scope and
 * returns without waiting for that work.
 */
package app.ui.compose5

import app.favorites.FavoritesStore
import app.catalog3.SkyObject
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class LaunchCoroutineAction(
    private val scope: CoroutineScope,
    private val favorites: FavoritesStore,
    private val skyObject: SkyObject,
    private val state: MutableState<Boolean>,
    private val kind: Int,
) : Function0<Unit> {
    /**
     * Every call starts a new coroutine, so repeated invokes can overlap.
     */
    override operator fun invoke() {
        // Both kinds launch the same work.
        when (kind) {
            0 -> scope.launch { updateFavorite(favorites, skyObject, state) }
            else -> scope.launch { updateFavorite(favorites, skyObject, state) }
        }
    }
}
