/*
 * Picks between two LazyVerticalGrid layouts for a photo gallery: a single column filled by
 * MultiActionHandler when there are no bundles, and an adaptive multi-column grid filled by
 * GalleryGridScope otherwise. Both branches use the caller's gridState. Each content builder is
 * remembered, so it is rebuilt only when one of its keyed inputs changes.
 */
package app.gallery2

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.gallery3.PhotoBundle
import app.onboarding.MultiActionHandler
import app.onboarding2.ScreenConfiguration

class GalleryGridContent(
    val items: List<PhotoBundle>,
    val gridState: LazyGridState,
    val contentPadding: PaddingValues,
    val highlighted: Boolean,
    val onItemClick: (Any?) -> Unit,
    val onItemLongClick: (Any?) -> Unit,
    val selected: Boolean,
    val compact: Boolean,
) : @Composable (ScreenConfiguration) -> Unit {
    @Composable
    override fun invoke(
        config: ScreenConfiguration,
    ) {
        // The grid's own padding is fixed in each branch; the contentPadding property is not
        // applied to the grid but handed to the content builder.
        if (items.isEmpty()) {
            LazyVerticalGrid(
                columns = GridCells.Fixed(1),
                modifier = Modifier.Companion.fillMaxSize(),
                state = gridState,
                contentPadding = PaddingValues(horizontal = 0.dp, vertical = 0.dp),
                content = remember(config, contentPadding) {
                    MultiActionHandler(14, config, contentPadding)
                }
            )
        } else {
            // Adaptive(128.dp) fits as many columns of at least 128dp as the width allows and
            // shares out the leftover space: a 400dp grid minus 12dp padding per side leaves
            // 376dp, giving 2 columns of 188dp.
            LazyVerticalGrid(
                columns = GridCells.Adaptive(128.dp),
                modifier = Modifier.Companion.fillMaxSize(),
                state = gridState,
                contentPadding = PaddingValues(horizontal = 12.dp, vertical = 0.dp),
                content = remember(
                    items, contentPadding, highlighted, onItemClick,
                    onItemLongClick, selected, compact
                ) {
                    GalleryGridScope(
                        items, contentPadding, highlighted, onItemClick,
                        onItemLongClick, selected, compact
                    )
                }
            )
        }
    }
}
