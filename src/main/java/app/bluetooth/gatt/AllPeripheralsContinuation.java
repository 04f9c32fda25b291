/*
 * Frame that lets getAllPeripherals on one UniBluetoothClient pause and resume, carrying the mutex
 * it holds, the resumed value and the label. Each resumption records the incoming result, sets the
 * sign bit of label and re-enters getAllPeripherals with this frame.
 */
package app.bluetooth.gatt;

import com.fentavel.uniModulesAndroid.uniBluetoothModule.core.UniBluetoothClient;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlinx.coroutines.sync.Mutex;

public final class AllPeripheralsContinuation extends ContinuationImpl {
    public Mutex mutex;
    public Object result;
    public int label;
    public final UniBluetoothClient bluetoothCore;

    public AllPeripheralsContinuation(UniBluetoothClient bluetoothCore, ContinuationImpl continuation) {
        super(continuation);
        this.bluetoothCore = bluetoothCore;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.bluetoothCore.getAllPeripherals(this);
    }
}
