package app.bluetooth.gatt

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import profile.DeviceFamily
import profile.WifiMode
import app.bluetooth.model.DeviceMode
import gatt.GattConnectionState
import java.util.UUID

/**
 * Equality and hash depend only on deviceUuid, so two states for one address are equal even when
 * all their other fields differ.
 */
class DeviceState(
    val device: BluetoothDevice,
) {
    var family: DeviceFamily? = null
    /** The family that the app connected it as, under the name the binocular session reads. */
    val pendingRequest: DeviceFamily? get() = family
    var gatt: BluetoothGatt? = null
    var writeCharacteristic: BluetoothGattCharacteristic? = null
    var notifyCharacteristic: BluetoothGattCharacteristic? = null
    var readCharacteristic: BluetoothGattCharacteristic? by this::notifyCharacteristic
    var infoCharacteristic: BluetoothGattCharacteristic? by this::notifyCharacteristic
    var commandCharacteristic: BluetoothGattCharacteristic? by this::writeCharacteristic
    var batteryCharacteristic: BluetoothGattCharacteristic? = null
    var rssi: Int? = null
    /** The negotiated write payload size (MTU less 3); null until negotiated. */
    var mtu: Int? = null
    /** The battery level, which the Bluetooth client keeps in [rssi]. */
    var batteryLevel: Int? by this::rssi
    var firmwareVersion: String? = null
    /**
     * Read once at construction; later name changes are not picked up.
     */
    var name: String? = device.name
    var deviceName: String? by this::name
    var identifier: String = ""
    var mode: DeviceMode? = null
    var deviceType: DeviceFamily? by this::family
    /** The Envision's status text, as its info characteristic last gave it. */
    var statusText: String? = null
    /** A telescope's Wi-Fi settings, as its setup characteristics give them. */
    var wifiSsid: String? = null
    var wifiMode: WifiMode? = null
    var wifiSecured: Boolean? = null
    var wifiPassword: String? = null
    var bonded: Boolean? = null
    var serialNumber: String? = null
    var extra: List<BluetoothGattCharacteristic> = emptyList()
    var connectionState: GattConnectionState = GattConnectionState.UNKNOWN
    /**
     * Wall-clock time of creation until it is updated.
     */
    var lastSeenMillis: Long = System.currentTimeMillis()
    var lastSeen: Long by this::lastSeenMillis

    /** Stable UUID derived from the device address. */
    val deviceUuid: UUID = run {
        // nameUUIDFromBytes is deterministic, so the same address always yields the same UUID.
        val charset = Charsets.UTF_8
        UUID.nameUUIDFromBytes(device.address.toByteArray(charset))
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DeviceState) return false
        return deviceUuid == other.deviceUuid
    }

    override fun hashCode(): Int = deviceUuid.hashCode()
}
