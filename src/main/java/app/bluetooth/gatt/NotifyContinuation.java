/*
 * Frame for readBatteryLevel that keeps a data value, a timeout in milliseconds and a service UUID
 * across a suspension, with no mutex field. Resuming stores the result, sets the sign bit of label
 * and calls readBatteryLevel again with null, 0L and this frame.
 */
package app.bluetooth.gatt;

import com.fentavel.uniModulesAndroid.uniBluetoothModule.core.UniBluetoothClient;

import java.util.UUID;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class NotifyContinuation extends ContinuationImpl {
    public Object data;
    public long timeoutMillis;
    public UUID serviceId;
    public Object result;
    public int label;
    public final UniBluetoothClient bluetoothCore;

    public NotifyContinuation(UniBluetoothClient bluetoothCore, ContinuationImpl continuation) {
        super(continuation);
        this.bluetoothCore = bluetoothCore;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.bluetoothCore.readBatteryLevel(null, 0L, this);
    }
}
