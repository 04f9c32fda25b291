package favoritemodel

import android.content.Context
import kotlinx.serialization.Serializable

/** Whether a favorite is a sky object or a point of interest. */
@Serializable
enum class FavoriteItemType {
    Celestial,
    Terrestrial,
}

/**
 * One favorite as stored in usersData/{uid}/favorite_items/{id}: the item's resource key as id,
 * the catalogue id of the object, its identifier, shown name and icon key, the string resource name
 * of its category and when it was added (epoch milliseconds; decode time when missing).
 */
@Serializable
data class FavoriteItem(
    val id: String,
    val type: FavoriteItemType,
    val objectUid: String,
    val identifier: String,
    val name: String,
    val imageName: String,
    val category: String = "",
    val createdAt: Double = System.currentTimeMillis().toDouble(),
) {
    fun getCategoryLabel(context: Context): String {
        // category is treated as a string resource name; 0 means no such resource exists.
        val resId = context.resources.getIdentifier(category, "string", context.packageName)
        return if (resId != 0) {
            context.getString(resId)
        } else {
            // No string resource for the category: use a label for the item's type, or the raw key
            val fallbackKey = when (type) {
                FavoriteItemType.Celestial -> "objectpage_objecttype_other"
                FavoriteItemType.Terrestrial -> "poi_type_default"
            }
            val fallbackId = context.resources.getIdentifier(fallbackKey, "string", context.packageName)
            if (fallbackId != 0) {
                context.getString(fallbackId)
            } else {
                fallbackKey
            }
        }
    }
}
