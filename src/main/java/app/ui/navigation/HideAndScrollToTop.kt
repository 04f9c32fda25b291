/*
 * Closes the bottom sheet first, then resets the stored offset and the scroll position to zero.
 */
package app.ui.navigation

import androidx.compose.foundation.ScrollState
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState

private suspend fun HideAndScrollToTop(
    sheetState: ModalBottomSheetState,
    scrollState: ScrollState,
    offsetState: MutableState<Long>,
) {
    sheetState.hide()
    offsetState.setLongState(0L)
    scrollState.scrollTo(0)
}
