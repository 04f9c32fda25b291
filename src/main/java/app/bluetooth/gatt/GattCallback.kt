/*
 * Receives Android GATT client events and hands each one, with its raw status, state or value, to
 * the listener passed in for that event. Most events are logged to the Bluetooth category first.
 * Discovery, writes and descriptor writes log success and failure at different levels. The
 * listener is called either way, so it must check the status itself. Both the API 33 and the older
 * read and notification callbacks are overridden, so listeners receive a byte array on every API
 * level. Apart from the listeners, the class keeps no state.
 */
package app.bluetooth.gatt

import android.annotation.SuppressLint
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import app.filelog.AppLogger
import app.filelog.LogCategory
import java.util.UUID

/**
 * Lint's permission check is turned off for the whole class. Reading gatt.device.name below needs
 * BLUETOOTH_CONNECT on Android 12 and later, and the app must hold it at runtime.
 */
@SuppressLint("MissingPermission")
class GattCallback(
    private val connectionStateListener: GattOperationCallback,
    private val servicesDiscoveredListener: PairingEventHandler,
    private val characteristicReadListener: ArgCallbackAdapter,
    private val characteristicWriteListener: GattOperationCallback,
    private val characteristicChangedListener: GattOperationCallback,
    private val mtuChangedListener: GattOperationCallback,
    private val descriptorWriteListener: GattOperationCallback,
) : BluetoothGattCallback() {
    override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
        // The state name is used only in the log line. For example, STATE_CONNECTED gives
        // "CONNECTED", and an unlisted value such as 7 gives "UNKNOWN(7)".
        val stateStr = when (newState) {
            BluetoothProfile.STATE_DISCONNECTED -> "DISCONNECTED"
            BluetoothProfile.STATE_CONNECTED -> "CONNECTED"
            BluetoothProfile.STATE_CONNECTING -> "CONNECTING"
            BluetoothProfile.STATE_DISCONNECTING -> "DISCONNECTING"
            else -> "UNKNOWN($newState)"
        }
        AppLogger.logDebug("[GattCallback] onConnectionStateChange: status=$status, newState=$stateStr", LogCategory.Bluetooth)
        // The listener receives the raw integer newState, not the log string.
        connectionStateListener.invoke(gatt, status, newState)
    }

    override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            // Falls back to the MAC address when the device reports no name.
            AppLogger.logDebug("[GattCallback] Services discovered for ${gatt.device.name ?: gatt.device.address}", LogCategory.Bluetooth)
        } else {
            AppLogger.logErrorMessage("[GattCallback] Service discovery failed with status: $status", LogCategory.Bluetooth)
        }
        servicesDiscoveredListener.invoke(gatt, status)
    }

    override fun onCharacteristicRead(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic,
        value: ByteArray,
        status: Int
    ) {
        // Only the payload size is logged, never the bytes themselves.
        AppLogger.logDebug("[GattCallback] onCharacteristicRead: ${characteristic.uuid}, status=$status, bytes=${value.size}", LogCategory.Bluetooth)
        characteristicReadListener.invoke(gatt, characteristic, value, status)
    }

    override fun onCharacteristicWrite(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic,
        status: Int
    ) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            AppLogger.logDebug("[GattCallback] Write SUCCESS for ${characteristic.uuid}", LogCategory.Bluetooth)
        } else {
            AppLogger.logErrorMessage("[GattCallback] Write FAILED for ${characteristic.uuid}, status=$status", LogCategory.Bluetooth)
        }
        // A failed write still reaches the listener, with its non-success status.
        characteristicWriteListener.invoke(gatt, characteristic, status)
    }

    override fun onCharacteristicChanged(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic,
        value: ByteArray
    ) {
        // Notifications go through without a log line.
        characteristicChangedListener.invoke(gatt, characteristic, value)
    }

    // Backward compatible for API < 33
    override fun onCharacteristicRead(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic,
        status: Int
    ) {
        // Before API 33 the value lives on the characteristic and can be null. Null becomes an
        // empty array, so the listener always gets a non-null array.
        characteristicReadListener.invoke(gatt, characteristic, characteristic.value ?: ByteArray(0), status)
    }

    override fun onCharacteristicChanged(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic
    ) {
        // Uses the same null-to-empty substitution as the older read callback.
        characteristicChangedListener.invoke(gatt, characteristic, characteristic.value ?: ByteArray(0))
    }

    override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) {
        AppLogger.logDebug("[GattCallback] MTU changed to $mtu, status=$status", LogCategory.Bluetooth)
        // The MTU is passed on exactly as reported, for example 247, even when the status is not
        // success.
        mtuChangedListener.invoke(gatt, mtu, status)
    }

    override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            AppLogger.logDebug("[GattCallback] Descriptor write SUCCESS for ${descriptor.characteristic.uuid}", LogCategory.Bluetooth)
        } else {
            // A failed descriptor write is logged only as a warning, while a failed characteristic
            // write is logged as an error.
            AppLogger.logWarning("[GattCallback] Descriptor write FAILED for ${descriptor.characteristic.uuid}, status=$status", LogCategory.Bluetooth)
        }
        descriptorWriteListener.invoke(gatt, descriptor, status)
    }

    companion object {
        @JvmField
        val CLIENT_CONFIG_UUID: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
    }
}
