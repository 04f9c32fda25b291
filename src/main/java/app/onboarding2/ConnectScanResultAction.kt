/*
 * Opens a GATT connection for a scanned device and hands the result to ActivityLifecycleListener
 * on the main thread.
 */
package app.onboarding2

import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ConnectScanResultAction(val device: BluetoothDevice, val repository: BluetoothRepository, val scanResult: ScanResult) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // autoConnect is false and LE transport is forced; connection events go to the
        // repository's shared callback.
        val gatt = device.connectGatt(repository.application, false, repository.gattCallback, BluetoothDevice.TRANSPORT_LE)
        scope.launch(Dispatchers.Main, block = ActivityLifecycleListener(repository, device, gatt, scanResult))
    }
}
