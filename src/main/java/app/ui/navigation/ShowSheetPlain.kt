/*
 * Opens the bottom sheet by delegating directly to sheetState.show().
 */
package app.ui.navigation

import androidx.compose.material.ModalBottomSheetState

private suspend fun ShowSheetPlain(sheetState: ModalBottomSheetState) =
    sheetState.show()
