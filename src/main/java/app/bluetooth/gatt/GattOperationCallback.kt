/*
 * Routes GATT callback results into the shared client, with kind choosing which callback this
 * instance stands for. Kinds 0 and 2 launch MTU-request and send-bytes tasks on the client's
 * scope. Kind 1 resumes the oldest coroutine waiting on a characteristic write, and kind 3 records
 * a negotiated MTU before starting service discovery. Any other kind logs a descriptor write,
 * reports CCCD state for the profile's characteristic and signals that the operation is complete.
 */
package app.bluetooth.gatt

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import com.fentavel.uniModulesAndroid.uniBluetoothModule.core.BluetoothClientError
import com.fentavel.uniModulesAndroid.uniBluetoothModule.core.UniBluetoothClient
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class GattOperationCallback(val client: UniBluetoothClient, val kind: Int) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (kind) {
        0 -> { val g = p1 as BluetoothGatt; val st = p2 as Int; val mt = p3 as Int; client.scope.launch { RequestMtuTask(client, g, st, mt) } }
        1 -> {
            val g = p1 as BluetoothGatt; val c = p2 as BluetoothGattCharacteristic; val st = p3 as Int
            val key = UniBluetoothClient.characteristicKey(g, c)
            // Waiters are kept per characteristic key in arrival order; under the writeWaiters
            // lock the oldest continuation is removed and an emptied entry is dropped, so with two
            // writes pending on one key the first callback resumes the first writer.
            val cont = synchronized(client.writeWaiters) { client.writeWaiters[key]?.continuations?.let { if (it.isNotEmpty()) it.removeAt(0) else null }.also { client.writeWaiters[key]?.let { w -> if (w.continuations.isEmpty()) client.writeWaiters.remove(key) } } }
            // A callback with no waiter is only logged, so a late or duplicate write result
            // resumes nothing.
            if (cont == null) { "[UniBluetoothClient] Write callback with no pending continuation for $key (status=$st) — dropped".also { app.filelog.AppLogger.w(it, app.filelog.LogCategory.Bluetooth) } }
            else if (st == BluetoothGatt.GATT_SUCCESS) { app.filelog.AppLogger.d("[UniBluetoothClient] Write SUCCESS for characteristic $key (${g.device.name ?: g.device.address})", app.filelog.LogCategory.Bluetooth); cont.resume(Unit) }
            else { app.filelog.AppLogger.e("[UniBluetoothClient] Write FAILED for characteristic $key (status=$st)", app.filelog.LogCategory.Bluetooth); cont.resumeWithException(BluetoothClientError.WriteFailed()) }
        }
        2 -> { val g = p1 as BluetoothGatt; val c = p2 as BluetoothGattCharacteristic; val b = p3 as ByteArray; client.scope.launch { SendBytesTask(client, g, c, b) } }
        3 -> { val g = p1 as BluetoothGatt; val mt = p2 as Int; val st = p3 as Int
            // The id is derived from the address the same way the broadcast receiver derives it,
            // so both look up the same peripheral entry.
            val name = g.device.name ?: g.device.address; val id = java.util.UUID.nameUUIDFromBytes(g.device.address.toByteArray())
            // On failure the stored mtu is left unchanged; on success it holds the payload size,
            // the MTU minus the three-byte ATT header, so 247 becomes 244.
            if (st != BluetoothGatt.GATT_SUCCESS) { app.filelog.AppLogger.w("[UniBluetoothClient] MTU negotiation failed for $name (status=$st). Using default MTU 23.", app.filelog.LogCategory.Bluetooth) }
            else { client.peripherals[id]?.let { it.mtu = mt - 3; app.filelog.AppLogger.i("[UniBluetoothClient] MTU negotiated: $mt (effective payload: ${mt - 3} bytes) for $name", app.filelog.LogCategory.Bluetooth) } }
            // Service discovery follows in both cases, so a failed negotiation does not stop the
            // connection from proceeding.
            client.discoverServicesOnce(g, id) }
        else -> { val g = p1 as BluetoothGatt; val d = p2 as BluetoothGattDescriptor; val status = p3 as Int
            val name = g.device.name ?: g.device.address
            if (status == BluetoothGatt.GATT_SUCCESS) { app.filelog.AppLogger.d("[UniBluetoothClient] Descriptor write SUCCESS: ${d.uuid} for $name (CCCD configured)", app.filelog.LogCategory.Bluetooth) }
            else { app.filelog.AppLogger.w("[UniBluetoothClient] Descriptor write FAILED: ${d.uuid} for $name (status=$status). Notifications/indications may not work.", app.filelog.LogCategory.Bluetooth) }
            val id = java.util.UUID.nameUUIDFromBytes(g.device.address.toByteArray())
            // Report the CCCD state only for the profile's own characteristic
            val sp = client.findServiceProfile(id)
            // Without a profile or a profile characteristic UUID no CCCD state is reported, and a
            // descriptor with no parent characteristic never matches.
            val isPrimaryCccd = if (sp != null && sp.characteristicUuid != null) d.characteristic?.uuid == sp.characteristicUuid else false
            if (isPrimaryCccd) client.listeners.forEach { it.onCccdState(id, status == BluetoothGatt.GATT_SUCCESS) }
            // Completion is signalled whatever the status, so a failed descriptor write still
            // finishes the operation.
            client.onOperationComplete(g, id)
        }
        }
        // Every kind returns Unit.
        return Unit
    }
}
