/*
 * Fills a lazy grid with one section per PhotoBundle: a header item, one cell per photo drawn by
 * GridItemContent, and then a section footer. After all sections it appends a spacer as tall as
 * the bottom content padding and a final grid footer, so an empty list still yields those two
 * items. For bundles with 3 and 5 photos, the grid holds 8 photo cells, 4 section items and 2
 * trailing items, 14 in all.
 */
package app.gallery2

import app.ui.compose.CallbackLambda
import app.gallery3.PhotoBundle
import app.onboarding.ComposeScreenLambda2
import app.settings.ui.LambdaDispatcher
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.ui.Modifier

class GalleryGridScope(
    val items: List<PhotoBundle>,
    val contentPadding: PaddingValues,
    val highlighted: Boolean,
    val onItemClick: (Any?) -> Unit,
    val onItemLongClick: (Any?) -> Unit,
    val enabled: Boolean,
    val selected: Boolean,
) : (LazyGridScope) -> Unit {
    override fun invoke(scope: LazyGridScope) {
        for (item in items) {
            scope.item(
                span = LambdaDispatcher(
                    11
                )
            ) {
                ComposeScreenLambda2(
                    items,
                    item,
                    contentPadding,
                    10
                ).invoke(this)
            }
            val photos = item.photos
            // Lazy grids need keys that are unique across all items, so the key function must not
            // repeat a key between bundles, not only within this one.
            scope.items(
                count = photos.size,
                key = CallbackLambda(
                    14,
                    LambdaDispatcher(12),
                    photos
                ),
                contentType = ListIndexAction(photos, 0),
                itemContent = GridItemContent(
                    items = photos,
                    enabled = enabled,
                    onItemClick = onItemClick,
                    onItemLongClick = onItemLongClick,
                    highlighted = highlighted,
                    selected = selected,
                )
            )

            scope.item(
                span = LambdaDispatcher(
                    13
                ),
                content = BootloaderMigrationStep.sectionFooter
            )
        }

        scope.item(
            span = LambdaDispatcher(
                14
            )
        ) {
            // Puts the bottom content padding into the grid as a scrollable item rather than as
            // padding on the grid.
            Spacer(Modifier.Companion.height(contentPadding.calculateBottomPadding()))
        }


        scope.item(
            span = LambdaDispatcher(
                15
            ),
            content = BootloaderMigrationStep.gridFooter
        )
    }
}
