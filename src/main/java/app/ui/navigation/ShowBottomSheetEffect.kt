/*
 * Opens the given modal bottom sheet, suspending while it animates into view.
 */
package app.ui.navigation

import androidx.compose.material.ModalBottomSheetState

suspend fun ShowBottomSheetEffect(sheetState: ModalBottomSheetState) {
    sheetState.show()
}
