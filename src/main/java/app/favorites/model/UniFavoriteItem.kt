/*
 * A serializable favorite entry that accepts snake_case JSON keys and looks up a display label for
 * its category among the app's string resources by name.
 */
package app.favorites.model

import android.content.Context
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

@OptIn(ExperimentalSerializationApi::class)
@Serializable
data class UniFavoriteItem(
    val id: String,
    val type: LazyConfig,
    @JsonNames("object_id") val objectId: String,
    val name: String,
    @JsonNames("image_name") val imageName: String,
    val category: String,
    @JsonNames("created_at") val createdAt: Double = System.currentTimeMillis().toDouble()
) {
    fun getCategoryLabel(context: Context): String {
        // getIdentifier returns 0 when no string resource has this name.
        val resId = context.resources.getIdentifier(category, "string", context.packageName)
        return if (resId != 0) {
            context.getString(resId)
        } else {
            // No string resource for the category: use a label for the item's type, or the raw key
            val fallbackKey = when (type) {
                LazyConfig.OBJECT -> "objectpage_objecttype_other"
                LazyConfig.DUST -> "poi_type_default"
            }
            val fallbackId = context.resources.getIdentifier(fallbackKey, "string", context.packageName)
            if (fallbackId != 0) {
                context.getString(fallbackId)
            } else {
                // Returning the key keeps the label non-empty even if the resource is absent.
                fallbackKey
            }
        }
    }
}
