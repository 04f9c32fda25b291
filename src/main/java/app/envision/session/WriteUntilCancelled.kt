package app.envision.session

import app.bluetooth.gatt.BluetoothStore
import app.bluetooth.gatt.DeviceState
import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSessionManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Keeps writing in the background while the device is classified, then stops the writer. */
suspend fun EnvisionSessionManager.writeUntilCancelled(device: DeviceSession, store: BluetoothStore, payload: ByteArray, deviceState: DeviceState, scope: CoroutineScope) {
    // The writer stops on its own after eight seconds even if classification takes longer.
    val writeJob = scope.launch { retryWriteLoop(store, payload, deviceState) }
    try {
        classifyAndRoute(device)
    } finally {
        // Reached whether classifyAndRoute returns or throws.
        writeJob.cancel()
    }
}
