/*
 * Resume state for EnvisionSessionManager.queryUpdateState. Each resume stores the delivered
 * value, sets the sign bit of label and calls queryUpdateState again with null and this
 * continuation.
 */
package app.envision.session;

import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSessionManager;

public final class LoadStepCont extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final EnvisionSessionManager session;
    public int label;
    public Object result;

    public LoadStepCont(EnvisionSessionManager session, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.session = session;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.session.queryUpdateState(null, this);
    }
}
