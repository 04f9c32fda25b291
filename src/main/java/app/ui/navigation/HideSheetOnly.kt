/*
 * Closes the bottom sheet; its body matches HideSheet and HideSheetPlain.
 */
package app.ui.navigation

import androidx.compose.material.ModalBottomSheetState

private suspend fun HideSheetOnly(sheetState: ModalBottomSheetState) =
    sheetState.hide()
