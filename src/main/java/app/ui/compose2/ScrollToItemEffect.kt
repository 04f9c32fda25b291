package app.ui.compose2

import androidx.compose.foundation.lazy.LazyListState

// Scrolls to the item before the given index, never past the first item.
internal suspend fun ScrollToItemEffect(listState: LazyListState, index: Int) {
    // For example, index 5 scrolls to 4, and index 0 stays at 0.
    listState.animateScrollToItem((index - 1).coerceAtLeast(0))
}
