/*
 * Resume state for EnvisionSessionManager.pingSession. On resume it stores the delivered result,
 * sets label's sign bit and calls pingSession with null, 0L and this continuation.
 */
package app.envision.session;

import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSessionManager;
import java.util.UUID;

public final class RecoverStepCont extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final EnvisionSessionManager session;
    public int label;
    public Object result;
    /**
     * timeout, start and id are public and never set in this class.
     */
    public long timeout;
    public long start;
    public UUID id;

    public RecoverStepCont(EnvisionSessionManager session, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.session = session;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.session.pingSession(null, 0L, this);
    }
}
