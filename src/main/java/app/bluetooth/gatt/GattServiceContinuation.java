/*
 * Holds the BluetoothGatt, service name, service UUID and mutex kept while the static
 * handleConnectionStateChange is suspended, with the resumed value and the label. Resumption sets
 * the sign bit of label and calls that method again with null, 0 and 0 for its other arguments
 * plus this frame.
 */
package app.bluetooth.gatt;

import android.bluetooth.BluetoothGatt;

import com.fentavel.uniModulesAndroid.uniBluetoothModule.core.UniBluetoothClient;

import java.util.UUID;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlinx.coroutines.sync.Mutex;

public final class GattServiceContinuation extends ContinuationImpl {
    public BluetoothGatt gatt;
    public String serviceName;
    public UUID serviceId;
    public Mutex mutex;
    public Object result;
    public int label;
    public final UniBluetoothClient bluetoothCore;

    public GattServiceContinuation(UniBluetoothClient bluetoothCore, ContinuationImpl continuation) {
        super(continuation);
        this.bluetoothCore = bluetoothCore;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return UniBluetoothClient.handleConnectionStateChange(this.bluetoothCore, null, 0, 0, this);
    }
}
