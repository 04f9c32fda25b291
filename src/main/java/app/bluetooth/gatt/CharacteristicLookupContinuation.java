/*
 * Holds the service UUID and mutex that disconnectPeripheral keeps across a suspension, along with
 * the resumed value and the label. On resumption it re-enters disconnectPeripheral on the same
 * client with null as its first argument and this frame as the continuation.
 */
package app.bluetooth.gatt;

import com.fentavel.uniModulesAndroid.uniBluetoothModule.core.BluetoothClientError;
import com.fentavel.uniModulesAndroid.uniBluetoothModule.core.UniBluetoothClient;

import java.util.UUID;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlinx.coroutines.sync.Mutex;

public final class CharacteristicLookupContinuation extends ContinuationImpl {
    public UUID serviceId;
    public Mutex mutex;
    public Object result;
    public int label;
    public final UniBluetoothClient bluetoothCore;

    public CharacteristicLookupContinuation(UniBluetoothClient bluetoothCore, ContinuationImpl continuation) {
        super(continuation);
        this.bluetoothCore = bluetoothCore;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit flags a resumed call, so the saved label is used rather than a fresh start.
        this.label |= Integer.MIN_VALUE;
        return this.bluetoothCore.disconnectPeripheral(null, this);
    }
}
