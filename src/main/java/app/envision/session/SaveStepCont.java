/*
 * Resume state for EnvisionSessionManager.queryVersionExt: invokeSuspend stores the delivered
 * result, sets label's sign bit and calls queryVersionExt with null and this continuation.
 */
package app.envision.session;

import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSessionManager;

public final class SaveStepCont extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final EnvisionSessionManager session;
    public int label;
    public Object result;

    public SaveStepCont(EnvisionSessionManager session, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.session = session;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= 0x80000000;
        return this.session.queryVersionExt(null, this);
    }
}
