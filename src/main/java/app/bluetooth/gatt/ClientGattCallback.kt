/*
 * Forwards Android GATT callbacks to UniBluetoothClient. Connection, discovery and read events
 * each launch their own coroutine in the client's scope. Notifications go through an unbounded
 * channel that one coroutine, started at construction, drains in arrival order. Reads and
 * descriptor writes call onOperationComplete so that the client's per-device queue can start its
 * next request. Characteristic writes instead resume a continuation that the client stored in
 * writeWaiters under the key address/characteristic UUID.
 */
package app.bluetooth.gatt

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import app.filelog.AppLogger
import app.filelog.LogCategory
import com.fentavel.uniModulesAndroid.uniBluetoothModule.core.BluetoothClientError
import com.fentavel.uniModulesAndroid.uniBluetoothModule.core.UniBluetoothClient
import java.util.UUID
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/**
 * The GATT callback of UniBluetoothClient's connections: each event goes to the client's handler
 * in its scope, notified values one after another in the order that they arrive; a finished read
 * or descriptor write advances the client's operation queue, and a write callback resumes the
 * oldest write waiting on that characteristic.
 */
@Suppress("DEPRECATION", "OVERRIDE_DEPRECATION")
class ClientGattCallback(private val client: UniBluetoothClient) : BluetoothGattCallback() {

    /**
     * A name-based UUID of the address gives the same id for the same device on every callback.
     */
    private fun idOf(gatt: BluetoothGatt): UUID = UUID.nameUUIDFromBytes(gatt.device.address.toByteArray(Charsets.UTF_8))

    /** The notified values, which one coroutine hands on in the order that they arrive. */
    private val changes = Channel<Triple<BluetoothGatt, BluetoothGattCharacteristic, ByteArray>>(Channel.UNLIMITED)

    init {
        // Started once per callback object. A slow handler delays later values but never reorders
        // them.
        client.scope.launch { for ((gatt, characteristic, value) in changes) client.handleCharacteristicChanged(gatt, characteristic, value) }
    }

    override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
        client.scope.launch { client.handleConnectionStateChange(gatt, status, newState) }
    }

    override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
        client.scope.launch { client.handleServicesDiscovered(gatt, status) }
    }

    override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, value: ByteArray, status: Int) {
        client.scope.launch {
            client.handleCharacteristicRead(gatt, characteristic, value, status)
            // Runs after the handler in the same coroutine, so the queue moves on only once the
            // read result is handled.
            client.onOperationComplete(gatt, idOf(gatt))
        }
    }

    /**
     * The older platform form reads the value from the characteristic, using an empty array when
     * it is null.
     */
    override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) =
        onCharacteristicRead(gatt, characteristic, characteristic.value ?: ByteArray(0), status)

    override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, value: ByteArray) {
        // trySend on an unlimited channel does not fail for lack of room, so values are not
        // dropped while the channel is open.
        changes.trySend(Triple(gatt, characteristic, value))
    }

    override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) =
        onCharacteristicChanged(gatt, characteristic, characteristic.value ?: ByteArray(0))

    override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
        val key = "${gatt.device.address}/${characteristic.uuid}"
        // Takes the oldest waiter under the map's lock and removes the key once its list is empty;
        // with no waiter the callback is ignored.
        val waiting = synchronized(client.writeWaiters) {
            val waiter = client.writeWaiters[key]
            val first = waiter?.continuations?.removeFirstOrNull()
            if (waiter != null && waiter.continuations.isEmpty()) client.writeWaiters.remove(key)
            first
        } ?: return
        if (status == BluetoothGatt.GATT_SUCCESS) waiting.resume(Unit)
        else waiting.resumeWithException(BluetoothClientError.WriteFailed())
    }

    override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
        if (status != BluetoothGatt.GATT_SUCCESS) {
            AppLogger.logWarning("[UniBluetoothClient] Descriptor write failed: ${descriptor.uuid} (status=$status)", LogCategory.Bluetooth)
        }
        // Runs directly on the callback thread, not in the scope, and advances the queue even
        // after a failed write, which is only logged.
        client.onOperationComplete(gatt, idOf(gatt))
    }
}
