/*
 * Hides the given modal bottom sheet, suspending until hide returns.
 */
package app.science.ui

import androidx.compose.material.ModalBottomSheetState

class HideSheetRetryEffect(
    val sheetState: ModalBottomSheetState,
) {
    suspend operator fun invoke() {
        sheetState.hide()
    }
}
