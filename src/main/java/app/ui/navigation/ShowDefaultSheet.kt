/*
 * Opens the modal bottom sheet, suspending until its show animation ends.
 */
package app.ui.navigation

import androidx.compose.material.ModalBottomSheetState

private suspend fun ShowDefaultSheet(sheetState: ModalBottomSheetState) =
    sheetState.show()
