/*
 * Closes the modal bottom sheet, suspending until its hide animation ends.
 */
package app.ui.navigation

import androidx.compose.material.ModalBottomSheetState

private suspend fun HideSheet(
    sheetState: ModalBottomSheetState,
) =
    sheetState.hide()
