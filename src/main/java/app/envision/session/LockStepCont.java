/*
 * Resume state for EnvisionSessionManager.awaitNotifyChannel. On resume it records the result,
 * sets label's sign bit and calls awaitNotifyChannel with null, 0L and itself.
 */
package app.envision.session;

import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSessionManager;
import java.util.UUID;
import kotlinx.coroutines.sync.Mutex;

public final class LockStepCont extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final EnvisionSessionManager session;
    public int label;
    public Object result;
    /**
     * timeout, start, mutex and id are public and set nowhere in this class.
     */
    public long timeout;
    public long start;
    public Mutex mutex;
    public UUID id;

    public LockStepCont(EnvisionSessionManager session, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.session = session;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= 0x80000000;
        return this.session.awaitNotifyChannel(null, 0L, this);
    }
}
