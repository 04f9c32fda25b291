/*
 * Cancellation callback for a pending GATT connect or disconnect. When it is invoked with the
 * cancel cause, it clears the matching continuation slot on UniBluetoothClient and releases the
 * BluetoothGatt. The kind given at construction picks which slot is cleared and how the handle is
 * released.
 */
package app.bluetooth.gatt;

import android.bluetooth.BluetoothGatt;

import com.fentavel.uniModulesAndroid.uniBluetoothModule.core.UniBluetoothClient;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CloseGattOnCancel implements Function1 {
    public final int kind;
    public final UniBluetoothClient bluetoothCore;
    public final BluetoothGatt gatt;

    public CloseGattOnCancel(UniBluetoothClient bluetoothCore, BluetoothGatt gatt, int kind) {
        this.kind = kind;
        this.bluetoothCore = bluetoothCore;
        this.gatt = gatt;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object cause) {
        switch (this.kind) {
            // Kind 0 clears connectContinuation; the handle may be null here, so each call is
            // guarded, and disconnect runs before close.
            case 0: {
                Throwable it = (Throwable) cause;
                this.bluetoothCore.connectContinuation = null;
                BluetoothGatt g = this.gatt;
                if (g != null) {
                    g.disconnect();
                }
                if (g != null) {
                    g.close();
                }
                return Unit.INSTANCE;
            }
            // Any other kind clears disconnectContinuation and only closes the handle, which is
            // dereferenced without a null check, so this kind needs a non-null gatt.
            default: {
                Throwable it = (Throwable) cause;
                this.bluetoothCore.disconnectContinuation = null;
                this.gatt.close();
                return Unit.INSTANCE;
            }
        }
    }
}
