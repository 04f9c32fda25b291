package app.bluetooth.password;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.bluetooth.BluetoothScanViewModel;
import app.text.StringParser;

public final class BluetoothStateReceiver extends BroadcastReceiver {
    public final BluetoothScanViewModel viewModel;

    public BluetoothStateReceiver(BluetoothScanViewModel bluetoothScanViewModel) {
        this.viewModel = bluetoothScanViewModel;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        Integer num = null;
        if (StringParser.equalsIgnoreCase(intent != null ? intent.getAction() : null, "android.bluetooth.adapter.action.STATE_CHANGED", false)) {
            if (intent != null) {
                // A missing state extra yields Integer.MIN_VALUE. That matches neither branch
                // below, so the broadcast is ignored.
                num = Integer.valueOf(intent.getIntExtra("android.bluetooth.adapter.extra.STATE", Integer.MIN_VALUE));
            }
            BluetoothScanViewModel bluetoothScanViewModel = this.viewModel;
            // 10 = adapter turned off, 12 = adapter turned on
            if (num != null && num.intValue() == 10) {
                // The running scan is stopped and stays stopped until the adapter is on again.
                // Every other state value leaves scanning untouched.
                bluetoothScanViewModel.stopScan();
            } else if (num != null && num.intValue() == 12) {
                bluetoothScanViewModel.startScan();
            }
        }
    }
}
