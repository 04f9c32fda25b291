/*
 * Waits retryDelayMs, then runs discoverServicesOnce on the connection with the characteristic
 * UUID passed as pending.
 */
package app.bluetooth.gatt

import android.annotation.SuppressLint
import android.bluetooth.BluetoothGatt
import com.fentavel.uniModulesAndroid.uniBluetoothModule.core.UniBluetoothClient
import java.util.UUID
import kotlinx.coroutines.delay

@SuppressLint("MissingPermission")
internal suspend fun UniBluetoothClient.delayedDiscoverTask(
    gatt: BluetoothGatt, characteristicUuid: UUID
) {
    // The delay is cancellable, so cancelling during the wait skips discovery entirely.
    delay(timeMillis = retryDelayMs)
    discoverServicesOnce(
        gatt = gatt, pendingCharacteristic = characteristicUuid
    )
}
