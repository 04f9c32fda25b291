/*
 * Describes a GATT read of one characteristic, printed as Read(characteristic=...).
 */
package app.bluetooth.gatt

import android.bluetooth.BluetoothGattCharacteristic

data class ReadRequest(val characteristic: BluetoothGattCharacteristic) : GattRequest() {
    override fun toString() = "Read(characteristic=$characteristic)"
}
