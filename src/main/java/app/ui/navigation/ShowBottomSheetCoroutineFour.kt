package app.ui.navigation

import androidx.compose.material.ModalBottomSheetState

/**
 * Shows the given bottom sheet.
 */
suspend fun ShowBottomSheetCoroutineFour(sheetState: ModalBottomSheetState) {
    // Show sheet
    sheetState.show()
}
