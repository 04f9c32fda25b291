/*
 * Turns a SkyObject and a query into a serializable list row, splitting the identifier around the
 * first case-insensitive match so the matched part can be highlighted.
 */
package app.catalog3

import java.util.Locale
import kotlinx.serialization.Serializable

@Serializable
data class CatalogSearchResult(
    val id: String,
    val item: SkyObject,
    val nameBefore: String,
    val nameColorized: String?,
    val nameAfter: String?,
    val displayName: String,
    val category: String,
    val catalogNumber: String? = null,
    val distance: Float? = null
) {
    companion object {
        /** The result row for [item] found by [query], with the matched part of its name picked out. */
        fun from(item: SkyObject, query: String): CatalogSearchResult = search(item, query)

        fun search(
            item: SkyObject,
            searchText: String
        ): CatalogSearchResult {
            val name = item.identifier

            // Lowercasing both sides with Locale.ROOT makes matching ignore case regardless of
            // device locale; an empty query yields -1.
            val idx = if (searchText.isNotEmpty())
                name.lowercase(Locale.ROOT).indexOf(searchText.lowercase(Locale.ROOT))
            else -1

            // Without a match the whole identifier goes to nameBefore, the other parts are empty,
            // and catalogNumber and distance stay null.
            return if (idx >= 0) {
                // Example: "Orion Nebula" with "neb" gives idx 6, idx2 9: "Orion ", "Neb", "ula",
                // in original casing.
                val idx2 = idx + searchText.length
                val before = name.substring(0, idx)
                val color = name.substring(idx, idx2)
                val after = name.substring(idx2)
                // A messierID of -1 gives no catalog number, 31 gives "M31"; distance comes only
                // from a Terrestrial's poi.
                CatalogSearchResult(
                    id = item.resourceKey,
                    item = item,
                    nameBefore = before,
                    nameColorized = color,
                    nameAfter = after,
                    displayName = name,
                    category = item.iconKey,
                    catalogNumber = item.celestialData?.messierID
                        ?.takeIf { it != -1 }
                        ?.let { "M$it" },
                    distance = (item as? Terrestrial)?.poi?.distance
                )
            } else CatalogSearchResult(
                id = item.resourceKey,
                item = item,
                nameBefore = name,
                nameColorized = "",
                nameAfter = "",
                displayName = name,
                category = item.iconKey,
                catalogNumber = null,
                distance = null
            )
        }
    }

}
