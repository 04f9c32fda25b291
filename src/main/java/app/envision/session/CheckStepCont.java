/*
 * Resume state for EnvisionSessionManager.classifyAndRoute. invokeSuspend stores the result, sets
 * the sign bit of label and calls classifyAndRoute again with null and this continuation.
 */
package app.envision.session;

import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSessionManager;

public final class CheckStepCont extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final EnvisionSessionManager session;
    public int label;
    public Object result;
    /**
     * Public and unassigned here; only code outside this class fills it.
     */
    public DeviceSession deviceSession;

    public CheckStepCont(EnvisionSessionManager session, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.session = session;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.session.classifyAndRoute(null, this);
    }
}
