/*
 * Opens the sheet the same way as ShowModalSheet, suspending until it is shown.
 */
package app.ui.navigation

import androidx.compose.material.ModalBottomSheetState

suspend fun ShowModalSheetAgain(sheetState: ModalBottomSheetState) {
    sheetState.show()
}
