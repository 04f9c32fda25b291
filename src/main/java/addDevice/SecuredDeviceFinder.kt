/*
 * Sets found once the device list holds an online device that is not still connecting, and records
 * that device's name so the same device does not trigger again.
 */
package addDevice

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import device.UniDevice
import app.devices.DevicesStateStore
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.MapHelpers

suspend fun securedDeviceFinder(
    phase: AddDeviceStep,
    scanner: DevicesStateStore,
    found: MutableState<Boolean>,
    devicesState: State<List<UniDevice>>,
    lastSecuredName: MutableState<String?>
) {
    // Works only while scanning and before a find; once found is true, every later call does
    // nothing.
    if (phase == AddDeviceStep.Scanning && !found.value) {
        val connecting = scanner.connectingDevicesFlow.value
        val connectingNames = connecting.map { it.name }
        val connectingSet = connectingNames.toSet()

        // A null isOnline counts as offline, and the first match in list order wins.
        val securedDevice = devicesState.value.firstOrNull { device ->
            device.isOnline == true && device.name !in connectingSet
        }
        // A device matching lastSecuredName is skipped, so found is set only for a newly seen
        // name.
        if (securedDevice != null && lastSecuredName.value != securedDevice.name) {
            MapHelpers.logDebug(AppLogger.instance, "[AddDeviceScreen] Secured device detected: " + securedDevice.name, LogCategory.General)
            lastSecuredName.value = securedDevice.name
            found.value = true
        }
    }
}
