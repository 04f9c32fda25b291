/*
 * Resume state for EnvisionSessionManager.inspectUpdateStates. On resume it stores the result,
 * sets the sign bit of label and calls inspectUpdateStates with only this continuation.
 */
package app.envision.session;

import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSessionManager;
import java.util.Iterator;

public final class IterateStepCont extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final EnvisionSessionManager session;
    public int label;
    public Object result;
    public DeviceSession deviceSession;
    public Iterator iterator;

    public IterateStepCont(EnvisionSessionManager session, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.session = session;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= 0x80000000;
        // The value returned is passed straight up, including COROUTINE_SUSPENDED if the call
        // suspends again.
        return this.session.inspectUpdateStates(this);
    }
}
