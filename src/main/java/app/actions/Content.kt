@file:JvmName("ActionHandler")

package app.actions

import addDevice.AddDeviceScreen
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import app.devices.DevicesStateStore
import org.koin.compose.koinInject
import ui.devices.DeviceSelectionSheet

/** The content of the sheet presented over home; [onDismiss] closes the sheet. */
@JvmName("ActiveSheetContent")
@Composable
fun Content(sheet: ActiveSheet?, onDismiss: () -> Unit) {
    when (sheet) {
        ActiveSheet.DeviceSelection -> {
            val devicesStore = koinInject<DevicesStateStore>()
            val devices = devicesStore.devices.collectAsState()
            val selectedDevice = devicesStore.selectedDevice.collectAsState()
            DeviceSelectionSheet(
                devices.value,
                selectedDevice.value?.id?.toString(),
                { device ->
                    // The selection is stored before the sheet closes.
                    devicesStore.selectDevice(device)
                    onDismiss()
                },
                { _ -> onDismiss() },
                { AppPresentationCoordinator.presentHomeSheet(ActiveSheet.AddDevice) },
                onDismiss,
            )
        }
        ActiveSheet.AddDevice -> AddDeviceScreen(onDismiss)
        else -> {}
    }
}
