package app.ui.navigation

import androidx.compose.material.ModalBottomSheetState

/**
 * Shows the given bottom sheet.
 */
suspend fun ShowBottomSheetCoroutine(sheetState: ModalBottomSheetState) {
    // Show sheet
    sheetState.show()
}
