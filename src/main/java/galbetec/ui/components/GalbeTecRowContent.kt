/*
 * Fills a lazy list when invoked as a function on its LazyListScope. It first adds one leading
 * item built by FilterTabletContent from the tiles, padding, callback and store, then a run of
 * ArticleTourData items.
 */
package galbetec.ui.components

import androidx.compose.foundation.lazy.LazyListScope
import app.database.GalleryDataStore
import app.pager.FilterTabletContent

public class GalbeTecRowContent(
    val items: List<SubscriptionTile>,
    val internalPadding: Float,
    val itemBack: (SubscriptionTile) -> Unit,
    val itemFront: GalleryDataStore,
    val front: Float,
    val back: Float
) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {
        val listScope: LazyListScope = scope
        listScope.item {
            FilterTabletContent(
                items,
                internalPadding,
                itemBack,
                itemFront
            )
        }
        // Integer division sets the row count: 5 tiles give 2 rows, and 1 tile gives none.
        listScope.items(items.size / 2) { index ->
            ArticleTourData(
                front,
                items,
                back,
                itemBack,
                itemFront
            )
        }
    }
}
