/*
 * Sets the device state to Bluetooth before the sheet opens, so the content is chosen first.
 */
package app.ui.navigation

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState

private suspend fun ShowBluetoothSheet(
    sheetState: ModalBottomSheetState,
    bluetoothState: MutableState<BleDevice>,
) {
    bluetoothState.value = BleDevice.Bluetooth
    sheetState.show()
}
