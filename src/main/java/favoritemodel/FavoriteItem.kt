package favoritemodel

import kotlinx.serialization.Serializable

/** Whether a favorite is a sky object or a point of interest. */
@Serializable
enum class FavoriteItemType {
    Celestial,
    Terrestrial,
}

/**
 * One favorite as stored in usersData/{uid}/favorite_items/{id}: the item's resource key as id,
 * the catalogue id of the object, its identifier, shown name and icon key.
 */
@Serializable
data class FavoriteItem(
    val id: String,
    val type: FavoriteItemType,
    val objectUid: String,
    val identifier: String,
    val name: String,
    val imageName: String,
)
