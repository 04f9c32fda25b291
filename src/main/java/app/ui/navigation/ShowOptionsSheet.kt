/*
 * Opens the bottom sheet by passing straight through to sheetState.show().
 */
package app.ui.navigation

import androidx.compose.material.ModalBottomSheetState

private suspend fun ShowOptionsSheet(sheetState: ModalBottomSheetState) =
    sheetState.show()
