/*
 * Shows the modal bottom sheet, suspending until the show animation ends.
 */
package ui.login.view

import androidx.compose.material.ModalBottomSheetState

private suspend fun ShowSheetAction(sheetState: ModalBottomSheetState) {
    sheetState.show()
}
