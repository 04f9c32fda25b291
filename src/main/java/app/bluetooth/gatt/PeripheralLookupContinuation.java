/*
 * Keeps the service UUID and mutex that connectPeripheral needs after a suspension, along with the
 * resumed value and the label. On resumption it sets the sign bit of label and re-enters
 * connectPeripheral on the same client with a null first argument and this frame.
 */
package app.bluetooth.gatt;

import com.fentavel.uniModulesAndroid.uniBluetoothModule.core.BluetoothClientError;
import com.fentavel.uniModulesAndroid.uniBluetoothModule.core.UniBluetoothClient;

import java.util.UUID;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlinx.coroutines.sync.Mutex;

public final class PeripheralLookupContinuation extends ContinuationImpl {
    public UUID serviceId;
    public Mutex mutex;
    public Object result;
    public int label;
    public final UniBluetoothClient bluetoothCore;

    public PeripheralLookupContinuation(UniBluetoothClient bluetoothCore, ContinuationImpl continuation) {
        super(continuation);
        this.bluetoothCore = bluetoothCore;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.bluetoothCore.connectPeripheral(null, this);
    }
}
