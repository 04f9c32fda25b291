/*
 * Keeps a suspended runSyncCycle call. The device, session, UUID and a long persist in fields, and
 * invokeSuspend re-enters runSyncCycle with this continuation.
 */
package app.envision.control;

import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSession;
import device.UniDevice;
import java.util.UUID;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation for [EnvisionControlStore.runSyncCycle].
 */
public final class SessionIdContinuation extends ContinuationImpl {
    public UniDevice L$0;
    public EnvisionSession L$1;
    public UUID L$2;
    public long J$0;
    public Object result;
    public int label;
    public final EnvisionControlStore store;

    public SessionIdContinuation(EnvisionControlStore store, ContinuationImpl completion) {
        super(completion);
        this.store = store;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit tells runSyncCycle that this is a resume, not a new call.
        this.label |= Integer.MIN_VALUE;
        return store.runSyncCycle(null, this);
    }
}
