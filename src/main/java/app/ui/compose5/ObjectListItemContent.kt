/*
 * Shows a list of provider items as one gallery section inside a lazy list item. It uses 16 dp
 * horizontal and 8 dp vertical padding and passes each item click to onItemClick.
 */
package app.ui.compose5

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import galbetec.ui.components.GalbeTecGallerySection

class ObjectListItemContent(
    private val items: List<ProviderItem<*, *, *>>,
    private val variant: Int,
    private val onItemClick: Function1<Any?, Any?>
) {
    @Composable
    fun LazyItemScope.Content() {
        // Variant 0 and every other value make the identical call with identical arguments, so
        // variant has no effect on what is drawn.
        when (variant) {
            0 -> {
                GalbeTecGallerySection(
                    items = items,
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                    onItemClick = onItemClick
                )
            }
            else -> {
                GalbeTecGallerySection(
                    items = items,
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                    onItemClick = onItemClick
                )
            }
        }
    }
}
