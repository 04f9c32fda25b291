/*
 * Handles two kinds of Bluetooth callbacks for a UniBluetoothClient, chosen by kind, and always
 * returns Unit. Kind 0 receives a pairing request as a BluetoothDevice and a PairingVariant, logs
 * it, and keeps PIN-style requests in the client's pendingRequests map. Any other kind receives a
 * BluetoothGatt and an Int status, and runs execute on the client's coroutine scope.
 */
package app.bluetooth.gatt

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.filelog.logInfo
import com.fentavel.uniModulesAndroid.uniBluetoothModule.core.UniBluetoothClient
import kotlinx.coroutines.launch
import java.util.UUID

class PairingEventHandler(val client: UniBluetoothClient, val kind: Int) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? = when(kind) {
        0->{
            val device = p1 as BluetoothDevice
            val variant = p2 as PairingVariant
            // The id is a name-based UUID built from the MAC address bytes, so the same address
            // always gives the same key.
            val id = UUID.nameUUIDFromBytes(device.address.toByteArray())
            if (client.peripherals[id] == null) {
                // the fallback peripheral values are evaluated but not stored
                UUID.nameUUIDFromBytes(device.address.toByteArray())
                device.name
                DeviceType.UNKNOWN
                System.currentTimeMillis()
            }
            AppLogger.logInfo(
                "[UniBluetoothClient] Pairing request from ${device.name ?: device.address} (variant=$variant)",
                LogCategory.Bluetooth)

            // Other variants are logged and nothing else is kept.
            if (variant == PairingVariant.PIN || variant == PairingVariant.PASSKEY || variant == PairingVariant.PIN_16_DIGITS) {
                // Store it for later handling by the UI
                client.pendingRequests[id] = device

                for (listener in client.listeners) {
                }
            }
            Unit
        }
        else->{
            val gatt = p1 as BluetoothGatt
            val status = p2 as Int
            // execute runs asynchronously, so invoke returns before it finishes.
            client.scope.launch {
                execute(gatt, status, client)
            }
            Unit
        }
    }
}
