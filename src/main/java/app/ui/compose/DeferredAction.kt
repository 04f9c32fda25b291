/*
 * Wraps one of two click actions in a no-argument function: kind 0 launches resolveCatalogItem in
 * scope for a favorite, and any other kind passes a search result's sky object to
 * onCatalogItemClick. The constructors pack their arguments into untyped item, source and target
 * fields, and invoke casts them back, so each constructor must pair with the branch that reads its
 * kind.
 */
package app.ui.compose

import androidx.compose.runtime.MutableState
import app.auth.AccountRepository
import app.catalog.CatalogStore
import app.catalog.ui.onCatalogItemClick
import app.catalog3.CatalogSearchResult
import app.catalog3.SkyObject
import app.favorites.FavoritesStore
import app.favorites.model.UniFavoriteItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Click callback that either resolves a favorite in the background or hands a
 * catalog search result's sky object on.
 */
class DeferredAction private constructor(
    private val kind: Int,
    private val item: Any?,
    private val source: Any?,
    private val scope: CoroutineScope,
    private val target: Any?,
    private val favoritesRepository: FavoritesStore
) : () -> Unit {

    /**
     * Kind 1 takes the else branch of invoke; source holds the account repository and target the
     * state.
     */
    constructor(
        result: CatalogSearchResult,
        accountRepository: AccountRepository,
        scope: CoroutineScope,
        state: MutableState<*>,
        favoritesRepository: FavoritesStore
    ) : this(1, result, accountRepository, scope, state, favoritesRepository)

    constructor(
        favorite: UniFavoriteItem,
        scope: CoroutineScope,
        catalogStore: CatalogStore,
        onResolved: ((SkyObject?) -> Unit)?,
        favoritesRepository: FavoritesStore
    ) : this(0, favorite, catalogStore, scope, onResolved, favoritesRepository)

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind) {
            0 -> {
                val favorite = item as UniFavoriteItem
                val catalogStore = source as CatalogStore
                val onResolved = target as ((SkyObject?) -> Unit)?
                scope.launch {
                    catalogStore.resolveCatalogItem(favorite, onResolved, favoritesRepository)
                }
            }
            else -> {
                val skyObject = (item as CatalogSearchResult).skyObject
                val state = target as MutableState<*>
                onCatalogItemClick(source as AccountRepository, scope, state, favoritesRepository, skyObject)
            }
        }
    }
}
