/*
 * Suspended state for the static UniBluetoothClient.handleScanResult: the BluetoothDevice, its
 * DeviceState, name, address, service UUID and mutex, plus the resumed value and the label.
 * Resuming re-enters that method with null as its second argument and this frame, so the values
 * kept between steps live in these fields.
 */
package app.bluetooth.gatt;

import android.bluetooth.BluetoothDevice;

import app.bluetooth.device.DeviceState;

import com.fentavel.uniModulesAndroid.uniBluetoothModule.core.UniBluetoothClient;

import java.util.UUID;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlinx.coroutines.sync.Mutex;

public final class DeviceConnectContinuation extends ContinuationImpl {
    public BluetoothDevice device;
    public DeviceState state;
    public String name;
    public String address;
    public UUID serviceId;
    public Mutex mutex;
    public Object result;
    public int label;
    public final UniBluetoothClient bluetoothCore;

    public DeviceConnectContinuation(UniBluetoothClient bluetoothCore, ContinuationImpl continuation) {
        super(continuation);
        this.bluetoothCore = bluetoothCore;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return UniBluetoothClient.handleScanResult(this.bluetoothCore, null, this);
    }
}
