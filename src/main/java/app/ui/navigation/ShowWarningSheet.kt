/*
 * Switches the shared content to SystemWarning before opening the sheet, so the warning is in
 * place when the sheet appears.
 */
package app.ui.navigation

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState

private suspend fun ShowWarningSheet(
    sheetState: ModalBottomSheetState,
    warningState: MutableState<AccountOkRecomposeScope>,
) {
    warningState.value = AccountOkRecomposeScope.SystemWarning
    sheetState.show()
}
