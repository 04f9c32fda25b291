/*
 * Closes the given bottom sheet and suspends until its hide animation completes.
 */
package app.ui.navigation

import androidx.compose.material.ModalBottomSheetState

suspend fun HideModalSheet(sheetState: ModalBottomSheetState) {
    sheetState.hide()
}
