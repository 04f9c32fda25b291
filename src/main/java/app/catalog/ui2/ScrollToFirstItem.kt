/*
 * Animates the grid back to its first item, suspending until the scroll finishes.
 */
package app.catalog.ui2

import androidx.compose.foundation.lazy.grid.LazyGridState

internal suspend fun ScrollToFirstItem(gridState: LazyGridState) {
    gridState.animateScrollToItem(0)
}
