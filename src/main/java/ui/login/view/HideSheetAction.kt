/*
 * Hides the modal bottom sheet, suspending until the hide animation ends.
 */
package ui.login.view

import androidx.compose.material.ModalBottomSheetState

private suspend fun HideSheetAction(sheetState: ModalBottomSheetState) {
    sheetState.hide()
}
