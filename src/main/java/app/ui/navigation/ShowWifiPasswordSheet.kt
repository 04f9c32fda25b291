package app.ui.navigation

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState

/**
 * Shows the Wi-Fi password sheet.
 */
suspend fun ShowWifiPasswordSheet(sheetState: ModalBottomSheetState, passwordState: MutableState<BleDevice?>) {
    // Select Wi-Fi password content
    passwordState.value = BleDevice.WifiPassword
    // Show password sheet
    sheetState.show()
}
