/*
 * Opens the bottom sheet; the same body as ShowOptionsSheet and ShowDefaultSheet.
 */
package app.ui.navigation

import androidx.compose.material.ModalBottomSheetState

private suspend fun ShowMenuSheet(sheetState: ModalBottomSheetState) =
    sheetState.show()
