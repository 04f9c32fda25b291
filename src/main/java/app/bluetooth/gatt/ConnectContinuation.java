/*
 * Frame for the static removeInactivePeripherals, keeping a start time, a timeout, a results list
 * and the mutex across a suspension, plus the resumed value and the label. Resumption stores the
 * result, sets the sign bit of label and re-enters that method with this frame.
 */
package app.bluetooth.gatt;

import com.fentavel.uniModulesAndroid.uniBluetoothModule.core.UniBluetoothClient;

import java.util.ArrayList;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlinx.coroutines.sync.Mutex;

public final class ConnectContinuation extends ContinuationImpl {
    public long startTime;
    public long timeout;
    public ArrayList results;
    public Mutex mutex;
    public Object result;
    public int label;
    public final UniBluetoothClient bluetoothCore;

    public ConnectContinuation(UniBluetoothClient bluetoothCore, ContinuationImpl continuation) {
        super(continuation);
        this.bluetoothCore = bluetoothCore;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return UniBluetoothClient.removeInactivePeripherals(this.bluetoothCore, this);
    }
}
