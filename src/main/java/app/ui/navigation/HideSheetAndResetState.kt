/*
 * Closes the sheet, then zeroes offsetFlag and sets resetFlag. Both flags change only after hide()
 * has returned.
 */
package app.ui.navigation

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState

suspend fun HideSheetAndResetState(
    sheetState: ModalBottomSheetState,
    offsetFlag: MutableState<Long>,
    resetFlag: MutableState<Boolean>,
) {
    sheetState.hide()
    offsetFlag.value = 0L
    resetFlag.value = true
}
