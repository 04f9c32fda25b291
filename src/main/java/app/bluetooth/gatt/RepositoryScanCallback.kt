/*
 * Adds a device to BluetoothRepository the first time its address appears in a scan result. The
 * entry is appended while both the repository monitor and devicesLock are held. Analytics then
 * gets the new list size and the device's name. Listeners are notified while the outer monitor is
 * still held. The onDeviceAdded work runs afterwards on a Default-dispatcher coroutine, outside
 * both locks.
 */
package app.bluetooth.gatt

import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.os.Build
import android.os.Bundle
import androidx.core.content.ContextCompat
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.onboarding2.BluetoothRepository
import app.onboarding2.DeviceEntry
import app.onboarding2.DeviceMode
import app.discovery.AnalyticsTracker
import app.session.CheckStatus
import app.session.StyleVariant
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Adds newly seen devices to [BluetoothRepository] and reports the scan list changes to analytics.
 */
class RepositoryScanCallback(private val repository: BluetoothRepository) : ScanCallback() {
    final override fun onScanResult(callbackType: Int, result: ScanResult?) {
        // A result passes only when BLUETOOTH_CONNECT is granted (0 is PERMISSION_GRANTED) or the
        // platform is below API 31.
        if ((ContextCompat.checkSelfPermission(repository.context, "android.permission.BLUETOOTH_CONNECT") == 0
                || Build.VERSION.SDK_INT < 31) && result != null
        ) {
            val device = result.device ?: return
            val added: Boolean
            synchronized(repository) {
                added = synchronized(repository.devicesLock) {
                    // Matching by address means repeated advertisements from one device add it
                    // only once.
                    if (repository.devices.firstOrNull { it.device.address == device.address } == null) {
                        val entry = DeviceEntry(
                            device, null, "", "", DeviceMode.unknown, false, "", null,
                            CheckStatus.NOT_CHECKED, StyleVariant.DEFAULT, 0, false
                        )
                        repository.devices = repository.devices + entry
                        val countBundle = Bundle()
                        countBundle.putInt("nb_bt_ev", repository.devices.size)
                        AnalyticsTracker.holder.get().logEvent(countBundle, "bt_scan_list_nb")
                        val updateBundle = Bundle()
                        updateBundle.putString("bt_ev_name", device.name)
                        updateBundle.putString("bt_status", "added")
                        AnalyticsTracker.holder.get().logEvent(updateBundle, "bt_scan_list_update")
                        true
                    } else {
                        false
                    }
                }
                if (added) {
                    repository.notifyDevicesChanged()
                }
            }
            // added is read after both locks are released, so onDeviceAdded never runs while
            // holding them.
            if (added) {
                repository.scope.launch(Dispatchers.Default) { repository.onDeviceAdded(device, result) }
            }
        }
    }
}
