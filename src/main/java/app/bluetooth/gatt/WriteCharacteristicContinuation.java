/*
 * Suspended state for the static handleCharacteristicNotification: the
 * BluetoothGattCharacteristic, a byte array, the service UUID and the mutex, plus the resumed
 * value and the label. Resuming sets the sign bit of label and calls that method again with null
 * for its three middle arguments and this frame.
 */
package app.bluetooth.gatt;

import android.bluetooth.BluetoothGattCharacteristic;

import com.fentavel.uniModulesAndroid.uniBluetoothModule.core.UniBluetoothClient;

import java.util.UUID;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlinx.coroutines.sync.Mutex;

public final class WriteCharacteristicContinuation extends ContinuationImpl {
    public BluetoothGattCharacteristic characteristic;
    public byte[] data;
    public UUID serviceId;
    public Mutex mutex;
    public Object result;
    public int label;
    public final UniBluetoothClient bluetoothCore;

    public WriteCharacteristicContinuation(UniBluetoothClient bluetoothCore, ContinuationImpl continuation) {
        super(continuation);
        this.bluetoothCore = bluetoothCore;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return UniBluetoothClient.handleCharacteristicNotification(this.bluetoothCore, null, null, null, this);
    }
}
