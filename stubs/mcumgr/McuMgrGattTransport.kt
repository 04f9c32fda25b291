/*
 * Stand-in for the McuMgr client's BLE transport. The app's own transport
 * (app/dfu/transport/McuMgrBleTransport) is built on renamed internals of Nordic's BLE library that
 * no served package holds under those names, and the served mcumgr-ble's transport does not take the
 * app's SmpTransport calls, so this one speaks plain Android GATT: it connects to the binoculars,
 * subscribes to the SMP characteristic (DA2E7828-… of service 8D53DC1D-…), writes each request in pieces of the
 * negotiated MTU and gathers the notified answer until the length that its header gives.
 * One request is in flight at a time.
 */
package io.runtime.mcumgr.ble

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import android.content.Context
import app.dfu.transport.BleUuids
import app.dfu.transport.SmpTransport
import io.runtime.mcumgr.exception.McuMgrException
import java.io.ByteArrayOutputStream
import java.util.UUID
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import smp.SmpResponse
import mcumgr.core.McuResponseCallback

/**
 * Runs each SmpTransport request as a coroutine on the IO dispatcher. The first request opens the
 * GATT link and waits until notifications are on and the MTU request has settled. Each request
 * then holds a mutex while its frame is written piece by piece, with every write awaiting its
 * callback, and the reassembled answer is parsed into an SmpResponse. Timeouts, link loss and
 * answers that are not a success all reach the caller through onError. Once the link drops, the
 * disconnected signal stays complete, so every later request fails instead of reconnecting.
 */
@SuppressLint("MissingPermission")
@Suppress("DEPRECATION")
class McuMgrGattTransport(private val context: Context, private val device: BluetoothDevice) : SmpTransport {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val inFlight = Mutex()
    private val received = ByteArrayOutputStream()
    private var gatt: BluetoothGatt? = null
    private var characteristic: BluetoothGattCharacteristic? = null
    private var writeSize = 20
    @Volatile private var ready: CompletableDeferred<Unit>? = null
    @Volatile private var written: CompletableDeferred<Int>? = null
    @Volatile private var answer: CompletableDeferred<ByteArray>? = null
    private val disconnected = CompletableDeferred<Unit>()

    private val callback = object : BluetoothGattCallback() {
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            if (newState == BluetoothProfile.STATE_CONNECTED) gatt.discoverServices()
            else if (newState == BluetoothProfile.STATE_DISCONNECTED) lost()
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            val smp = gatt.getService(BleUuids.MCU_MGR_SERVICE_UUID)?.getCharacteristic(BleUuids.MCU_MGR_CHARACTERISTIC_UUID)
            val cccd = smp?.getDescriptor(CCCD)
            if (smp == null || cccd == null) {
                ready?.completeExceptionally(McuMgrException("the device has no SMP characteristic"))
                return
            }
            characteristic = smp
            gatt.setCharacteristicNotification(smp, true)
            cccd.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
            gatt.writeDescriptor(cccd)
        }

        override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
            if (!gatt.requestMtu(MAX_PACKET_SIZE + 3)) ready?.complete(Unit)
        }

        override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) {
            if (status == BluetoothGatt.GATT_SUCCESS) writeSize = mtu - 3
            ready?.complete(Unit)
        }

        override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            written?.complete(status)
        }

        override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, value: ByteArray) {
            if (characteristic.uuid == BleUuids.MCU_MGR_CHARACTERISTIC_UUID) receive(value)
        }

        @Deprecated("Deprecated in Java")
        override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
            onCharacteristicChanged(gatt, characteristic, characteristic.value ?: ByteArray(0))
        }
    }

    override fun sendRequest(data: ByteArray, timeout: Long, responseType: Class<*>, callback: McuResponseCallback) {
        scope.launch {
            val result = try {
                val frame = inFlight.withLock { withTimeout(timeout) { exchange(data) } }
                SmpResponse.fromBytes(frame)
            } catch (e: TimeoutCancellationException) {
                McuMgrException("no answer within $timeout ms", e)
            } catch (e: McuMgrException) {
                e
            } catch (e: Exception) {
                McuMgrException(e)
            }
            when {
                result is McuMgrException -> callback.onError(result)
                // An answer with an error code fails the request, as the device refused it.
                (result as SmpResponse).isSuccess -> callback.onSuccess2(result)
                else -> callback.onError(McuMgrException("the device refused group ${result.group} command ${result.command}: rc=${result.rc}"))
            }
        }
    }

    private suspend fun exchange(data: ByteArray): ByteArray {
        connect()
        val link = gatt ?: throw McuMgrException("not connected")
        val smp = characteristic ?: throw McuMgrException("not connected")
        val reply = CompletableDeferred<ByteArray>().also { answer = it }
        synchronized(received) { received.reset() }
        for (start in data.indices step writeSize) {
            val done = CompletableDeferred<Int>().also { written = it }
            smp.value = data.copyOfRange(start, minOf(data.size, start + writeSize))
            smp.writeType = BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
            if (!link.writeCharacteristic(smp)) throw McuMgrException("the SMP write was refused")
            if (done.await() != BluetoothGatt.GATT_SUCCESS) throw McuMgrException("the SMP write failed")
        }
        return reply.await()
    }

    private suspend fun connect() {
        if (gatt != null && characteristic != null) return
        if (disconnected.isCompleted) throw McuMgrException("the link to ${device.address} is closed")
        val connected = CompletableDeferred<Unit>().also { ready = it }
        gatt = device.connectGatt(context, false, callback, BluetoothDevice.TRANSPORT_LE)
        connected.await()
    }

    private fun receive(value: ByteArray) {
        val frame = synchronized(received) {
            received.write(value)
            val bytes = received.toByteArray()
            if (bytes.size < SmpResponse.HEADER_SIZE || bytes.size < SmpResponse.HEADER_SIZE + SmpResponse.payloadLength(bytes)) return
            received.reset()
            bytes
        }
        answer?.complete(frame)
    }

    private fun lost() {
        val error = McuMgrException("the link to ${device.address} dropped")
        ready?.completeExceptionally(error)
        answer?.completeExceptionally(error)
        written?.completeExceptionally(error)
        characteristic = null
        gatt?.close()
        gatt = null
        disconnected.complete(Unit)
    }

    /** True once the device drops the link (as after a reset) within [timeoutMs]. */
    suspend fun awaitDisconnect(timeoutMs: Long): Boolean = withTimeoutOrNull(timeoutMs) { disconnected.await() } != null

    fun close() {
        gatt?.disconnect()
        gatt?.close()
        gatt = null
        characteristic = null
        scope.cancel()
    }

    private companion object {
        val CCCD: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
        /** The largest SMP frame that the binoculars take in one write. */
        const val MAX_PACKET_SIZE = 498
    }
}
