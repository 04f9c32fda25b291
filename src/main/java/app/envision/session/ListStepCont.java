/*
 * Resume state for EnvisionSessionManager.runStateMatrix, which takes only a continuation.
 * invokeSuspend stores the result, sets label's sign bit and calls runStateMatrix with itself.
 */
package app.envision.session;

import app.envision.stream.BraneLixOverrides;
import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSessionManager;
import java.util.Iterator;

public final class ListStepCont extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final EnvisionSessionManager session;
    public int label;
    public Object result;
    /**
     * overrides, deviceSession and iterator are public and unassigned here; only outside code
     * fills them.
     */
    public BraneLixOverrides overrides;
    public DeviceSession deviceSession;
    public Iterator iterator;

    public ListStepCont(EnvisionSessionManager session, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.session = session;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= 0x80000000;
        return this.session.runStateMatrix(this);
    }
}
