/*
 * Drives each device's GATT session and writes what it learns into BluetoothRepository. A
 * connection marks the entry connected and asks for a 64-byte MTU, and the MTU reply triggers
 * service discovery. Discovery queues one read job per characteristic of a fixed service onto the
 * repository's event channel. Each read result, or notification, updates ESSID, mode or secured on
 * the entry, while a disconnect either retries with a fresh connection or drops the entry.
 */
package app.onboarding2

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothProfile
import android.os.Build
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import java.util.UUID

class GattCallback(val repository: BluetoothRepository) : BluetoothGattCallback() {

    override fun onConnectionStateChange(gatt: BluetoothGatt?, status: Int, newState: Int) {
        super.onConnectionStateChange(gatt, status, newState)

        // Only the connected and disconnected states are handled; other states do nothing.
        when (newState) {
            BluetoothProfile.STATE_CONNECTED -> {
                gatt?.device?.let { device -> repository.updateDevice(device, connected = true) }
                if (gatt != null) gatt.requestMtu(64)
            }

            BluetoothProfile.STATE_DISCONNECTED -> {
                if (gatt != null) {
                    gatt.device?.let { device ->
                        val existing = synchronized(repository) {
                            synchronized(repository.devicesLock) {
                                repository.devices.firstOrNull { it.device.address == device.address }
                            }
                        }
                        existing?.let { entry ->
                            val attempt = entry.attempts
                            // For example, an entry that never connected starts at 0 and climbs to
                            // 5 over five retries, and the sixth disconnect removes it; once a
                            // link has been up, a drop is not retried.
                            if (attempt >= 5) {
                                repository.removeDevice(device)
                            } else if (entry.connected) {
                                repository.removeDevice(device)
                            } else {
                                // count the attempt, then reconnect with a fresh GATT
                                repository.updateDevice(device, attempts = attempt + 1)
                                gatt.close()
                                repository.updateDevice(device, gatt = device.connectGatt(repository.application, false, this, BluetoothDevice.TRANSPORT_LE))
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onMtuChanged(gatt: BluetoothGatt?, mtu: Int, status: Int) {
        super.onMtuChanged(gatt, mtu, status)
        // Runs on every MTU reply, whatever its status, so discovery always follows the 64-byte
        // request from the connected branch.
        synchronized(repository.gattLock) { gatt?.discoverServices() }
    }

    override fun onServicesDiscovered(gatt: BluetoothGatt?, status: Int) {
        super.onServicesDiscovered(gatt, status)

        // A failed discovery, or a missing service with the expected UUID, leaves the device
        // without any reads.
        if (status != BluetoothGatt.GATT_SUCCESS) return

        val deviceModeService = gatt?.services?.firstOrNull {
            it.uuid == UUID.fromString("fe107104-ee1f-47c4-a185-e59f07cf29f0")
        } ?: return

        // Lazy start means each read waits until the channel loop joins it, so reads run one at a
        // time in discovery order.
        deviceModeService.characteristics?.let { characteristics ->
            characteristics.forEach { characteristic ->
                // each read is queued as a lazy job on the event channel
                repository.eventChannel.trySend(
                    repository.scope.launch(
                        start = CoroutineStart.LAZY,
                        block = CharacteristicReadRetry(
                            gatt,
                            characteristic,
                            repository,
                            this
                        )
                    ))
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onCharacteristicRead(gatt: BluetoothGatt?, characteristic: BluetoothGattCharacteristic?, status: Int) {
        // From Android 13 the platform calls the ByteArray overload itself, so forwarding is only
        // done on older versions, which avoids handling a read twice.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            val value = characteristic?.value
            if (value != null) {
                if (gatt != null) {
                    onCharacteristicRead(gatt, characteristic, value, status)
                }
            }
        }
    }

    override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, value: ByteArray, status: Int) {
        val device = gatt.device ?: return
        when (characteristic.uuid) {
            // The name characteristic's text is stored as the entry's ESSID, not its name.
            repository.deviceNameUuid -> {
                val name = String(value, Charsets.UTF_8)
                repository.updateDevice(device, essid = name)
            }

            repository.modeUuid -> {
                // Only a one-byte value is used: 0x01 means server and any other byte means
                // client; other lengths are ignored.
                if (value.size == 1) {
                    val mode = if (value[0] == 0x01.toByte()) DeviceMode.server else DeviceMode.client
                    repository.updateDevice(device, mode = mode)
                }
            }

            repository.flagUuid -> {
                if (value.size == 1) {
                    val secured = value[0] == 0x01.toByte()
                    repository.updateDevice(device, secured = secured)
                }
            }
        }
    }

    override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, value: ByteArray) {
        super.onCharacteristicChanged(gatt, characteristic, value)
        // Notified values go through the read handler so they update the entry the same way; its
        // status argument is unused there.
        onCharacteristicRead(gatt, characteristic, value, 0)
    }
}
