/*
 * Closes the sheet, sets visibleFlag to 0, then jumps the scroll position to the top, in that
 * order.
 */
package app.ui.navigation

import androidx.compose.foundation.ScrollState
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState

suspend fun HideSheetAndScrollToTop(
    sheetState: ModalBottomSheetState,
    scrollState: ScrollState,
    visibleFlag: MutableState<Long>,
) {
    sheetState.hide()
    visibleFlag.value = 0L
    scrollState.scrollTo(0)
}
