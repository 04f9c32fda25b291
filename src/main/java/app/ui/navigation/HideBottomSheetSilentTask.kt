/*
 * Hides the given modal bottom sheet, suspending until it is done.
 */
package app.ui.navigation

import androidx.compose.material.ModalBottomSheetState

suspend fun hideBottomSheetSilentTask(sheetState: ModalBottomSheetState) {
    sheetState.hide()
}
