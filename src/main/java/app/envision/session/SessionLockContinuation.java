package app.envision.session;

import app.bluetooth.gatt.DeviceState;
import app.bluetooth.gatt.BluetoothStore;
import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSessionManager;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

/**
 * Resume state for EnvisionSessionManager.openSession. store, key, stateFlow and the same Mutex
 * reference outlive each suspension here.
 */
public final class SessionLockContinuation extends ContinuationImpl {

    public final EnvisionSessionManager session;
    public BluetoothStore store;
    public Object result;
    public String key;
    public DeviceState stateFlow;
    public int label;
    public Mutex mutex;

    public SessionLockContinuation(EnvisionSessionManager session, ContinuationImpl completion) {
        super(completion);
        this.session = session;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // sign bit marks a resumed call for the suspend function's state machine
        this.label |= 0x80000000;
        return EnvisionSessionManager.openSession(session, null, this);
    }
}
