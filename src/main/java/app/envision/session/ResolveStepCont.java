/*
 * Resume state for the static EnvisionSessionManager.dropStaleSession, which receives the manager
 * first. Each resume stores the result, sets label's sign bit and calls it with this.session, null
 * and itself.
 */
package app.envision.session;

import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSessionManager;
import java.util.UUID;
import kotlinx.coroutines.sync.Mutex;

public final class ResolveStepCont extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final EnvisionSessionManager session;
    public int label;
    public Object result;
    /**
     * mutex and id are public and set nowhere in this class.
     */
    public Mutex mutex;
    public UUID id;

    public ResolveStepCont(EnvisionSessionManager session, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.session = session;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= 0x80000000;
        return EnvisionSessionManager.dropStaleSession(this.session, null, this);
    }
}
