/*
 * Stores GotoNotInSkyWindow in visibilityState before calling show(), so the value is already set
 * when the sheet starts opening.
 */
package app.ui.navigation

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState

suspend fun ShowSheetWithState(
    sheetState: ModalBottomSheetState,
    visibilityState: MutableState<BleDevice>,
) {
    visibilityState.value = BleDevice.GotoNotInSkyWindow
    sheetState.show()
}
