/*
 * Passes the byte array and its DeviceState to the transport's bluetoothStore.sendBytes in one
 * suspend call, and returns nothing to the caller.
 */
package app.envision.session

import app.bluetooth.gatt.BluetoothWriteType
import app.bluetooth.gatt.DeviceState
import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionTransport

class WriteBytesCoroutine(
    private val session: EnvisionTransport,
    private val data: ByteArray,
    private val payload: DeviceState
) {

    suspend operator fun invoke() {
        val writeType = BluetoothWriteType.WRITE;
        session.bluetoothStore.sendBytes(data, payload);
    }
}
