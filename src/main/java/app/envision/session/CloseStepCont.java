package app.envision.session;

import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSession2;
import kotlinx.coroutines.sync.Mutex;

/**
 * Suspension frame for withLock; mutex, block and lockState persist across suspensions.
 */
public final class CloseStepCont extends la.c {
    public final EnvisionSession2 session;
    public int label;
    public Object result;
    public Mutex mutex;
    public ta.j_2 block;
    public int lockState;

    public CloseStepCont(EnvisionSession2 session, la.c completion) {
        super(completion);
        this.session = session;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Only the sign bit is set; label's low bits stay as stored.
        this.label |= Integer.MIN_VALUE;
        return this.session.withLock(null, this);
    }
}
