/*
 * Wraps a choice between two sheet-hiding coroutines as a no-argument function value, so it can be
 * handed to UI code as a click handler. Each call launches a new coroutine in the given scope and
 * returns without waiting for it.
 */
package app.ui.navigation

import androidx.compose.foundation.ScrollState
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Launches the sheet coroutine selected by switchIndex.
 */
class LaunchSheetAction(
    val scope: CoroutineScope,
    val sheetState: ModalBottomSheetState,
    val scrollState: ScrollState,
    val snackbarState: MutableState<*>,
    val switchIndex: Int,
) : () -> Unit {
    override operator fun invoke() {
        // Only switchIndex 0 picks the first variant; every other value, negative ones included,
        // falls to the second.
        when (switchIndex) {
            // Type erasure makes the cast to MutableState<Long> unchecked, so it does not fail on
            // this line.
            0 -> scope.launch { HideSheetAndScrollToTop(sheetState, scrollState, snackbarState as MutableState<Long>) }
            else -> scope.launch { HideAndScrollToTop(sheetState, scrollState, snackbarState) }
        }
    }
}
