/*
 * Opens the modal bottom sheet, suspending until it is shown.
 */
package app.ui.navigation

import androidx.compose.material.ModalBottomSheetState

private suspend fun ShowSheetOnly(sheetState: ModalBottomSheetState) =
    sheetState.show()
