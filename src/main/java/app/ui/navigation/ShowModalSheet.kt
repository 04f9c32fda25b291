/*
 * Opens the given bottom sheet and suspends until its show animation completes.
 */
package app.ui.navigation

import androidx.compose.material.ModalBottomSheetState

suspend fun ShowModalSheet(sheetState: ModalBottomSheetState) {
    sheetState.show()
}
