/*
 * Receives a found Bluetooth device together with its signal strength, given as rssi.
 */
package bluetooth;

import android.bluetooth.BluetoothDevice;

public interface DeviceScanCallback {
    void onDeviceFound(BluetoothDevice device, int rssi);
}
