/*
 * Resume state for the static EnvisionSessionManager.closeSession, which takes the manager first.
 * Each resume stores the result, flags label with its sign bit and calls closeSession with
 * this.session, two nulls and itself.
 */
package app.envision.session;

import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSessionManager;
import java.util.UUID;
import kotlinx.coroutines.sync.Mutex;

public final class LockWaitCont extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final EnvisionSessionManager session;
    public int label;
    public Object result;
    /**
     * mutex, id and reason are public and never assigned in this class.
     */
    public Mutex mutex;
    public UUID id;
    public String reason;

    public LockWaitCont(EnvisionSessionManager session, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.session = session;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return EnvisionSessionManager.closeSession(this.session, null, null, this);
    }
}
