/*
 * Resume state for EnvisionSessionManager.recordUnsolicited. On resume it saves the result, sets
 * the sign bit of label and calls recordUnsolicited with null, a zero short, zero and itself.
 */
package app.envision.session;

import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSessionManager;
import java.util.UUID;
import kotlinx.coroutines.sync.Mutex;

public final class ConfirmStepCont extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final EnvisionSessionManager session;
    public int label;
    public Object result;
    public short command;
    public int count;
    public Mutex mutex;
    public UUID id;

    public ConfirmStepCont(EnvisionSessionManager session, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.session = session;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Returns whatever recordUnsolicited returns, which may be the COROUTINE_SUSPENDED marker
        // if it suspends again.
        return this.session.recordUnsolicited(null, (short)0, 0, this);
    }
}
