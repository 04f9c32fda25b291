package app.bluetooth.gatt

import android.bluetooth.BluetoothGattCharacteristic

/** How bytes are written to a characteristic: acknowledged by the device, or without a response. */
enum class BluetoothWriteType(val gattType: Int) {
    WRITE(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT),
    WRITE_NO_RESPONSE(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE),
}
