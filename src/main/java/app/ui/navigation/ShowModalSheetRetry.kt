/*
 * Calls show() on the sheet and suspends until it has finished opening.
 */
package app.ui.navigation

import androidx.compose.material.ModalBottomSheetState

suspend fun ShowModalSheetRetry(sheetState: ModalBottomSheetState) {
    sheetState.show()
}
