package app.bluetooth.gatt

import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * The receiver that the Bluetooth client registers for pairing requests (ClientCommandHandler's
 * start): while the system pairs a peripheral the client's polling starts again.
 */
class PairingRequestReceiver(private val restartPolling: () -> Unit) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action == BluetoothDevice.ACTION_PAIRING_REQUEST) restartPolling()
    }
}
