/*
 * Closes the bottom sheet by passing straight through to sheetState.hide().
 */
package app.ui.navigation

import androidx.compose.material.ModalBottomSheetState

private suspend fun HideSheetPlain(
    sheetState: ModalBottomSheetState,
) =
    sheetState.hide()
