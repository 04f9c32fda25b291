/*
 * Builds lazy-list content as a callable object. Invoking it on a LazyListScope adds one item per
 * entry and, when extraCount is positive, a trailing "more" text button. An entry click passes
 * that entry to itemContent, and the button calls onMoreClick.
 */
package app.ui.hub

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import app.serial.TourType
import app.serial.UniHubCollectionEntry

class CollectionTabsContent(
    private val entries: List<UniHubCollectionEntry>,
    private val extraCount: Int,
    private val category: TourType,
    private val itemContent: (UniHubCollectionEntry) -> Unit,
    private val tabState: State<UniHubCollectionEntry?>,
    private val moreLabel: String,
    private val onMoreClick: () -> Unit,
) : (LazyListScope) -> Unit {
    override operator fun invoke(scope: LazyListScope) {
        // Lazy list keys must be unique. Entries therefore need distinct titles, and entries
        // with a null title are keyed by their index.
        scope.items(
            count = entries.size,
            key = { entries[it].collectionTitle ?: it },
            itemContent = { idx ->
                val entry = entries[idx]
                AnnouncementsEntryItem(
                    entry = entry,
                    tourType = category,
                    onClick = { itemContent(entry) },
                )
            },
        )
        // A zero or negative extraCount leaves out the button.
        if (extraCount > 0) {
            scope.item(key = "more") {
                UniTextButton(
                moreLabel, 
                onClick = onMoreClick,
                true
            )
            }
        }
    }
}
