/*
 * Sets the device state to Wifi first, then opens the bottom sheet.
 */
package app.ui.navigation

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState

private suspend fun ShowWifiSheet(
    sheetState: ModalBottomSheetState,
    wifiState: MutableState<BleDevice>,
) {
    wifiState.value = BleDevice.Wifi
    sheetState.show()
}
