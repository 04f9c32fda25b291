/*
 * Opens the given sheet and suspends until its show animation ends.
 */
package app.ui.navigation

import androidx.compose.material.ModalBottomSheetState

suspend fun ShowModalSheetOnce(sheetState: ModalBottomSheetState) {
    sheetState.show()
}
