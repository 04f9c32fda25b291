/*
 * Resume state for EnvisionSessionManager.runWriteCollisionTest, which takes only a continuation.
 * invokeSuspend stores the result, sets label's sign bit and calls it with itself.
 */
package app.envision.session;

import app.bluetooth.gatt.BluetoothStore;
import app.bluetooth.gatt.DeviceState;
import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSessionManager;

public final class ProcessStepCont extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final EnvisionSessionManager session;
    public int label;
    public Object result;
    /**
     * payload, command, parameter, store, deviceState and deviceSession are public and unassigned
     * here, so only outside code fills them.
     */
    public byte[] payload;
    public short command;
    public short parameter;
    public BluetoothStore store;
    public DeviceState deviceState;
    public DeviceSession deviceSession;

    public ProcessStepCont(EnvisionSessionManager session, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.session = session;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= 0x80000000;
        return this.session.runWriteCollisionTest(this);
    }
}
