/*
 * Forwards callbacks to its owner y: fire resets owner.s to 0, and a found device stores its s
 * value, opens owner.c and passes both to owner.b.
 */
package no.nordicsemi.android.ble;

import android.bluetooth.BluetoothDevice;

import bluetooth.ActionCallback;
import bluetooth.DeviceScanCallback;

public final class a_2 implements ActionCallback, DeviceScanCallback {
    public final y a;

    public a_2(final y owner) {
        this.a = owner;
    }

    @Override
    public void fire() {
        this.a.s = 0;
    }

    @Override
    public void onDeviceFound(final BluetoothDevice bluetoothDevice, final int s) {
        final y owner = this.a;
        owner.s = s;
        owner.c.open();
        owner.b(bluetoothDevice, s);
    }
}
