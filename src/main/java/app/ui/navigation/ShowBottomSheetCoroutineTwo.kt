package app.ui.navigation

import androidx.compose.material.ModalBottomSheetState

/**
 * Shows the given bottom sheet.
 */
suspend fun ShowBottomSheetCoroutineTwo(sheetState: ModalBottomSheetState) {
    // Show sheet
    sheetState.show()
}
