/*
 * Hands the data bytes and their DeviceState to the transport's bluetoothStore.sendBytes in a
 * single suspend call, with no result returned.
 */
package app.envision.session

import app.bluetooth.gatt.BluetoothWriteType
import app.bluetooth.gatt.DeviceState
import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionTransport

class WriteDataCoroutine(
    private val session: EnvisionTransport,
    private val data: ByteArray,
    private val payload: DeviceState
) {

    suspend operator fun invoke() {
        val writeType = BluetoothWriteType.WRITE;
        session.bluetoothStore.sendBytes(data, payload);
    }

}
