/*
 * Handles a one-shot connect result: when consume() yields a value, it logs one success event
 * chosen by the connecting flag, clears both flags and calls onSuccess(true). A null state or a
 * null consume() result does nothing.
 */
package app.bluetooth.password

import android.os.Bundle
import androidx.compose.runtime.State
import app.bluetooth.BluetoothScanViewModel
import app.bluetooth.WifiViewModel
import app.onboarding2.OneShot
import app.discovery.AnalyticsTracker

suspend fun connectBluetooth(
    resultState: State<OneShot?>,
    viewModel: WifiViewModel,
    connectLiveData: BluetoothScanViewModel,
    onSuccess: (Boolean) -> Unit
) {
    val consumedAny = resultState.value?.consume()
    if (consumedAny != null) {
        val connected = viewModel.connecting.value == true
        val searched = connectLiveData.hasStartConnect
        if (connected) {
            AnalyticsTracker.instance.logEvent(name = "bt_connect_success")
        } else {
            val tracker = AnalyticsTracker.instance
            val bundle = Bundle()
            // The is_cantfind_page extra is true only when hasStartConnect holds true; a null
            // value counts as false.
            bundle.putBoolean("is_cantfind_page", searched.value == true)
            tracker.logEvent(bundle, "bt_notstart_connect_success")
        }
        viewModel.connecting.postValue(false)
        searched.postValue(false)
        onSuccess(true)
    }
}
