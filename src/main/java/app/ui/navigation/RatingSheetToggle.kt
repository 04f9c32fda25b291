/*
 * Shows the sheet with Rating content when asked; otherwise it clears Rating content but leaves
 * any other content alone.
 */
package app.ui.navigation

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState

private suspend fun RatingSheetToggle(
    showRating: Boolean,
    sheetState: ModalBottomSheetState,
    ratingState: MutableState<AccountOkRecomposeScope>,
) {
    // The false path never hides the sheet. It only resets the state.
    if (showRating) {
        ratingState.value = AccountOkRecomposeScope.Rating
        sheetState.show()
    } else if (ratingState.value == AccountOkRecomposeScope.Rating) {
        ratingState.value = AccountOkRecomposeScope.None
    }
}
