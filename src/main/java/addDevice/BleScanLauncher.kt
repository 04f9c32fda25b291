/*
 * Logs that a BLE scan is starting, then asks the store whether BLE is available. A non-null
 * failure goes into the caller's error and step states; when there is none, both states stay as
 * they were.
 */
package addDevice

import androidx.compose.runtime.MutableState
import app.connection.ConnectionState
import app.devices.DevicesStateStore
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.helpers.AppHelpers
import app.logging.logInfo

internal suspend fun runBleScan(
    bleScanner: DevicesStateStore,
    errorState: MutableState<ConnectionState?>,
    statusState: MutableState<AddDeviceStep>,
) {
    AppLogger.instance.logInfo("[AddDeviceScreen] Starting BLE scan", category = LogCategory.General)
    val bleFailure = bleScanner.checkBleAvailability()
    if (bleFailure != null) {
        // The scan could not start: report it and mark the step as failed.
        AppHelpers.logEvent("bt_scan_notstart", mapOf("e" to bleFailure.toString()))
        // The error is stored before the step becomes Failed, so anything reacting to that step
        // can already read the failure.
        errorState.value = bleFailure
        statusState.value = AddDeviceStep.Failed
    }
}
