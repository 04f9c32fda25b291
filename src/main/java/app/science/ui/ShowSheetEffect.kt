/*
 * Opens the given modal bottom sheet, suspending until show returns.
 */
package app.science.ui

import androidx.compose.material.ModalBottomSheetState

class ShowSheetEffect(
    val sheetState: ModalBottomSheetState,
) {
    suspend operator fun invoke() {
        sheetState.show()
    }
}
