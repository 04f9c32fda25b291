package favoritesync

import favoritemodel.FavoriteItem
import favorites.sync.FavoriteAction
import kotlinx.serialization.Serializable

/** A favorite change made on the device and not yet written to Firestore; [item] is null for a removal. */
@Serializable
data class PendingFavoriteChange(
    val id: String,
    val action: FavoriteAction,
    val item: FavoriteItem?,
)
