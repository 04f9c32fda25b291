/*
 * With Bluetooth permission for the store's context, asks the store to check BLE availability;
 * without it, only logs an info message under the general category.
 */
package app.devices

import app.AppInfo
import app.logging.MapHelpers
import app.filelog.AppLogger
import app.filelog.LogCategory

private suspend fun startScanCoroutine(store: DevicesStateStore) {
    if (AppInfo.hasBluetoothPermissions(store.appContext)) {
        store.checkBleAvailability()
    } else {
        MapHelpers.logInfo(AppLogger.instance, "[DevicesStateStore] BLE permission not granted at startup — skipping scan", LogCategory.General)
    }
}
