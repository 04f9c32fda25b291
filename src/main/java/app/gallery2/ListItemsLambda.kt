/*
 * Serves several list and drawing callbacks as one function object, chosen by a kind code. Kind 0
 * fills a lazy list, kind 2 draws over content, and the other kinds map an index to an element's
 * id. Each branch casts both its argument and the stored items, so the kind must match both.
 */
package app.gallery2

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import app.lists.ContentTypeLambda
import app.media.PictureFileInfo
import app.serial.UniHubCollectionEntry

class ListItemsLambda(
    val items: List<*>,
    private val _kind: Int,
) : (Any?) -> Any? {
    override fun invoke(p: Any?): Any? =
        when (_kind) {
            0 -> {
                val p = p as LazyListScope

                p.item(content = PendingCommand.leadingItem)
                val itemContent = ItemContentLambda(items, 0)
                // A null key leaves items keyed by their position.
                p.items(items.size, null, ContentTypeLambda(items, 10)) { index -> itemContent(this, index) }
            }
            1 -> {
                val p = p as Int

                p.let { items[it] as PictureFileInfo }.id
            }
            2 -> {
                val p = p as ContentDrawScope

                p.drawContent()
                // Fades the drawn content through a vertical gradient of the given colors
                p.drawRect(brush = Brush.verticalGradient(items as List<Color>), blendMode = BlendMode.SrcIn)
            }
            else -> {
                val p = p as Int

                p.let { items[it] as UniHubCollectionEntry }.id
            }
        }
}
