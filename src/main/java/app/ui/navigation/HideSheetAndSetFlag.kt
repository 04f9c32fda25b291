/*
 * Closes the sheet, then zeroes offsetFlag and sets visibleFlag to true once hide() has returned.
 */
package app.ui.navigation

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState

suspend fun HideSheetAndSetFlag(
    sheetState: ModalBottomSheetState,
    offsetFlag: MutableState<Long>,
    visibleFlag: MutableState<Boolean>,
) {
    sheetState.hide()
    offsetFlag.value = 0L
    visibleFlag.value = true
}
