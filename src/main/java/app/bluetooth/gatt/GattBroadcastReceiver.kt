/*
 * Reacts to Bluetooth system broadcasts on behalf of a shared client: kind 0 handles adapter power
 * changes and any other kind handles bond changes. Power changes update the client's state and
 * start or stop its polling, timer and scan work. Bond changes settle the client's pending
 * requests and tell its listeners when pairing fails. Both branches change client fields directly
 * from onReceive.
 */
package app.bluetooth.gatt

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.fentavel.uniModulesAndroid.uniBluetoothModule.core.UniBluetoothClient
import kotlinx.coroutines.launch
import app.bluetooth.gatt.RunningState as PoweredOn
import app.bluetooth.gatt.BluetoothOffState as PoweredOff
import gatt.GattConnectionState as PeripheralState
import java.util.UUID

class GattBroadcastReceiver(val client: UniBluetoothClient, val kind: Int) : BroadcastReceiver() {
    override fun onReceive(ctx: Context, intent: Intent) {
        when (kind) {
        0 -> when (intent.action) {
            // A missing state extra reads as ERROR, which matches no branch, so nothing happens;
            // STATE_TURNING_ON is ignored as well.
            BluetoothAdapter.ACTION_STATE_CHANGED -> when (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
                BluetoothAdapter.STATE_ON -> { client.updateState(PoweredOn); client.restartPolling() }
                // Turning off clears the polling job reference after cancelling it, then launches
                // startScanTask on the client's scope.
                BluetoothAdapter.STATE_OFF -> { client.updateState(PoweredOff); client.pollingJob?.cancel(); client.pollingJob = null; client.scope.launch { client.startScanTask() } }
                // Timer and scan are stopped while the adapter is still turning off; with no scan
                // callback held nothing is stopped, and with a null scanner the callback is
                // cleared without a stopScan call.
                BluetoothAdapter.STATE_TURNING_OFF -> { client.timerJob?.cancel(); client.timerJob = null; client.scanCallback?.let { cb -> client.adapter?.bluetoothLeScanner?.stopScan(cb); client.scanCallback = null } }
            }
        }
        else -> when (intent.action) {
            BluetoothDevice.ACTION_BOND_STATE_CHANGED -> {
                // A broadcast without a device extra is dropped.
                val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE) ?: return
                val st = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE)
                // The id is a name-based UUID of the address text, so one address always yields
                // the same key, matching the ids GattOperationCallback derives the same way.
                val id = UUID.nameUUIDFromBytes(device.address.toByteArray())
                when (st) {
                    BluetoothDevice.BOND_BONDED -> { client.pendingRequests.remove(id); app.filelog.AppLogger.i("[UniBluetoothClient] Bonded with ${device.name ?: device.address}", app.filelog.LogCategory.Bluetooth) }
                    // Only a bond reset for a device with a pending request counts as a failed
                    // pairing; other unbond events change nothing.
                    BluetoothDevice.BOND_NONE -> if (client.pendingRequests.remove(id) != null) {
                        if (client.peripherals[id] == null) { UUID.nameUUIDFromBytes(device.address.toByteArray()); device.name; PeripheralState.UNKNOWN; System.currentTimeMillis() }
                        app.filelog.AppLogger.w("[UniBluetoothClient] Pairing failed for ${device.name ?: device.address}", app.filelog.LogCategory.Bluetooth)
                        client.listeners.forEach { it.onPairingFailed(id) }
                    }
                }
            }
        }
        }
    }
}
