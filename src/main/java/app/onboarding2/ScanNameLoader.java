/*
 * A coroutine body that reads the advertised device name from a Bluetooth LE scan result. It hands
 * that name, with the device and its GATT connection, to BluetoothRepository.updateDevice on the
 * owning repository. create copies the four captured fields into a fresh instance bound to the new
 * continuation. invoke builds that instance and runs its body at once, returning Unit.
 */
package app.onboarding2;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import kotlin.ResultKt;

public final class ScanNameLoader extends SuspendLambda implements Function2<Object, Object, Object> {

    public final BluetoothRepository owner;
    public final ScanResult result;
    public final BluetoothGatt gatt;
    public final BluetoothDevice device;

    public ScanNameLoader(BluetoothRepository owner, BluetoothDevice device,
                          BluetoothGatt gatt, ScanResult result, Continuation d) {
        super(2, d);
        this.owner = owner;
        this.device = device;
        this.gatt = gatt;
        this.result = result;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        final BluetoothRepository repo = owner;
        final BluetoothDevice device = this.device;
        final BluetoothGatt gatt = this.gatt;
        final ScanResult result = this.result;
        return new ScanNameLoader(repo, device, gatt, result, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ScanNameLoader callable = (ScanNameLoader) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        callable.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows when obj holds a failure, so a failed resume never reaches the update.
        ResultKt.throwOnFailure(obj);

        ScanRecord sr = result.getScanRecord();
        // getScanRecord can return null, and the name is then null too; a record that carries no
        // name also gives null.
        String deviceName = sr != null ? sr.getDeviceName() : null;

        var repo = this.owner;
        // Passes null for four further arguments and the constant 4088 as the last one.
        BluetoothRepository.updateDevice(
                repo, device, gatt, deviceName, null, null, null, null, 4088);
        return Unit.INSTANCE;
    }
}
