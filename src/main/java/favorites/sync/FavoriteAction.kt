package favorites.sync

import kotlinx.serialization.Serializable

/** What a queued favorite change does to the stored list. */
@Serializable
enum class FavoriteAction(val rawValue: String) {
    Add("add"),
    Remove("remove"),
}
