/*
 * Holds the BluetoothGatt, name, service UUID and mutex kept while the static
 * handleServicesDiscovered is suspended, with the resumed value and the label. Resumption sets the
 * sign bit of label and calls that method again with null and 0 for its other arguments plus this
 * frame.
 */
package app.bluetooth.gatt;

import android.bluetooth.BluetoothGatt;

import com.fentavel.uniModulesAndroid.uniBluetoothModule.core.UniBluetoothClient;

import java.util.UUID;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlinx.coroutines.sync.Mutex;

public final class GattConnectContinuation extends ContinuationImpl {
    public BluetoothGatt gatt;
    public String name;
    public UUID serviceId;
    public Mutex mutex;
    public Object result;
    public int label;
    public final UniBluetoothClient bluetoothCore;

    public GattConnectContinuation(UniBluetoothClient bluetoothCore, ContinuationImpl continuation) {
        super(continuation);
        this.bluetoothCore = bluetoothCore;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return UniBluetoothClient.handleServicesDiscovered(this.bluetoothCore, null, 0, this);
    }
}
