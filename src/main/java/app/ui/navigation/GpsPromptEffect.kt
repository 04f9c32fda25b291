/*
 * Sets the shared status to PleaseEnableGPS, then suspends while the modal bottom sheet opens.
 */
package app.ui.navigation

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState

suspend fun GpsPromptEffect(
    sheetState: ModalBottomSheetState,
    gpsStatus: MutableState<BleDevice>
) {
    gpsStatus.value = BleDevice.PleaseEnableGPS
    sheetState.show()
}
