/*
 * Keeps a UniDevice and a DeviceSession for a suspended fetchInventory call on
 * EnvisionUpdateController. On resume it stores the delivered result, sets the sign bit of
 * resumeLabel and calls fetchInventory again with this object as the continuation.
 */
package app.firmwareupdate;

import device.UniDevice;
import app.envision.session.DeviceSession;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class VerifyContinuation extends ContinuationImpl {

    public UniDevice store;

    public DeviceSession session;

    public Object result;

    public int resumeLabel;

    public final EnvisionUpdateController repository;

    public VerifyContinuation(EnvisionUpdateController repository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.resumeLabel |= Integer.MIN_VALUE;
        return this.repository.fetchInventory(null, false, this);
    }
}
