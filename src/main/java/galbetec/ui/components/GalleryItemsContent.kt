/*
 * Renders one row of a lazy gallery list as a column of up to two image previews taken from items
 * in pairs. Row r shows items[2r+1] and, when it exists, items[2r+2]. Each preview's URI is
 * remembered per picture id, and a click reports that item's list index to onItemClick.
 */
package galbetec.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.database.GalleryDataStore
import app.media.PictureFileInfo
import gallery.ui.components.GalleryImagePreview

class GalleryItemsContent(
    private val itemSpacing: Dp,
    private val items: List<PictureFileInfo>,
    private val imageSize: Dp,
    private val onItemClick: Function1<Int, Unit>,
    private val uriResolver: GalleryDataStore
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    @Composable
    override fun invoke(scope: LazyItemScope, rowIndex: Int, composer: Composer, slotTableChanged: Int) {
        Column(
            verticalArrangement = Arrangement.spacedBy(itemSpacing),
            horizontalAlignment = Alignment.Start
        ) {
            // For example, row 3 gives itemIndex 6 and shows items[7] and, if size > 8, items[8].
            val itemIndex = rowIndex * 2
            val frameIndex = itemIndex + 1
            // Keyed on the picture id, so pictureUri runs again only when the item in this slot
            // changes.
            val frameImageUri = remember(items[frameIndex].id) {
                uriResolver.pictureUri(items[frameIndex].id)
            }
            GalleryImagePreview(
                frameImageUri,
                { onItemClick(frameIndex) },
                Modifier.size(imageSize),
                4.dp,
                300
            )
            val nextRowIndex = itemIndex + 2
            // Only the second preview is bounds-checked. The first requires items to have an entry
            // at frameIndex.
            if (nextRowIndex < items.size) {
                val nextImageUri = remember(items[nextRowIndex].id) {
                    uriResolver.pictureUri(items[nextRowIndex].id)
                }
                // The click passes the absolute list index, not the row index.
                GalleryImagePreview(
                    nextImageUri,
                    { onItemClick(nextRowIndex) },
                    Modifier.size(imageSize),
                    4.dp,
                    300
                )
            }
        }
    }
}
