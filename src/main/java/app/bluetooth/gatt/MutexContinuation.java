/*
 * Frame for clearPeripherals on one UniBluetoothClient, keeping the mutex it holds, the resumed
 * value and the label. Each resumption records the result, sets the sign bit of label and
 * re-enters clearPeripherals with this frame.
 */
package app.bluetooth.gatt;

import com.fentavel.uniModulesAndroid.uniBluetoothModule.core.UniBluetoothClient;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlinx.coroutines.sync.Mutex;

public final class MutexContinuation extends ContinuationImpl {
    public Mutex mutex;
    public Object result;
    public int label;
    public final UniBluetoothClient bluetoothCore;

    public MutexContinuation(UniBluetoothClient bluetoothCore, ContinuationImpl continuation) {
        super(continuation);
        this.bluetoothCore = bluetoothCore;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.bluetoothCore.clearPeripherals(this);
    }
}
