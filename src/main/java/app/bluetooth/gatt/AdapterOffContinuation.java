/*
 * Keeps the suspended state of the static UniBluetoothClient.handleAdapterOff between resumptions:
 * the mutex it holds, the last resumed value and the label. Each resumption stores the incoming
 * result and calls back into that method with this frame.
 */
package app.bluetooth.gatt;

import com.fentavel.uniModulesAndroid.uniBluetoothModule.core.UniBluetoothClient;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlinx.coroutines.sync.Mutex;

public final class AdapterOffContinuation extends ContinuationImpl {
    public Mutex mutex;
    public Object result;
    public int label;
    public final UniBluetoothClient bluetoothCore;

    public AdapterOffContinuation(UniBluetoothClient bluetoothCore, ContinuationImpl continuation) {
        super(continuation);
        this.bluetoothCore = bluetoothCore;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit marks this frame as being resumed, which the called method can
        // check so it continues from the saved label instead of starting over.
        this.label |= Integer.MIN_VALUE;
        return UniBluetoothClient.handleAdapterOff(this.bluetoothCore, this);
    }
}
