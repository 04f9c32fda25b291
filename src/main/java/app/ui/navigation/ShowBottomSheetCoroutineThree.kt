package app.ui.navigation

import androidx.compose.material.ModalBottomSheetState

/**
 * Shows the given bottom sheet.
 */
suspend fun ShowBottomSheetCoroutineThree(sheetState: ModalBottomSheetState) {
    // Show sheet
    sheetState.show()
}
