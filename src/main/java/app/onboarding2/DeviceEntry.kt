/*
 * Describes one discovered device as an immutable snapshot that BluetoothRepository replaces whole
 * whenever a field changes.
 */
package app.onboarding2

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import app.bluetooth.model.DeviceMode
import app.discovery.TelescopeModel
import app.discovery.TelescopeModelColor

/**
 * attempts counts reconnects after disconnects that happened before any connection, and connected
 * is set once the link comes up; gatt and ipAddress may be null.
 */
data class DeviceEntry(
    val device: BluetoothDevice,
    val gatt: BluetoothGatt?,
    val name: String,
    val ESSID: String,
    val mode: DeviceMode,
    val secured: Boolean,
    val password: String,
    val ipAddress: String?,
    val telescopeModel: TelescopeModel,
    val telescopeModelColor: TelescopeModelColor,
    val attempts: Int,
    val connected: Boolean
) {
    /**
     * Prints every field under a fixed label.
     */
    override fun toString(): String {
        return "EVBluetoothDevice(bluetoothDevice=$device, " +
                "bluetoothGatt=$gatt, name=$name, ESSID=$ESSID, " +
                "mode=$mode, secured=$secured, password=$password, ipAddress=$ipAddress, " +
                "telescopeModel=$telescopeModel, telescopeModelColor=$telescopeModelColor, attempts=$attempts, connected=$connected)"
    }
}
