/*
 * Describes a GATT descriptor write carrying raw bytes, whose string form lists the bytes rather
 * than the array reference.
 */
package app.bluetooth.gatt

import android.bluetooth.BluetoothGattCharacteristic
import java.util.Arrays

data class WriteDescriptorRequest(val characteristic: BluetoothGattCharacteristic, val descriptorValue: ByteArray) : GattRequest() {
    override fun toString() = "WriteDescriptor(characteristic=$characteristic, descriptorValue=${Arrays.toString(descriptorValue)})"
}
