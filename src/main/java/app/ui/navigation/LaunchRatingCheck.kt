/*
 * Reads a nullable flag and, when it holds a value, starts a coroutine that either shows or clears
 * the rating sheet.
 */
package app.ui.navigation

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private fun LaunchRatingCheck(
    flagState: State<Boolean?>,
    scope: CoroutineScope,
    sheetState: ModalBottomSheetState,
    ratingState: MutableState<AccountOkRecomposeScope>,
) {
    // A null flag returns early and launches nothing.
    val result = flagState.value ?: return
    scope.launch { RatingSheetToggle(result, sheetState, ratingState) }
}
