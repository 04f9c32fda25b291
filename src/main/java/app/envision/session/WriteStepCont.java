/*
 * Resume state for EnvisionTransport.transact: invokeSuspend stores the result, sets the sign bit
 * of label and calls transact with null, zero shorts, 0L, 0, null and this continuation.
 */
package app.envision.session;

import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionTransport;
import kotlinx.coroutines.sync.Mutex;

public final class WriteStepCont extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final EnvisionTransport session;
    public int label;
    public Object result;
    public short command;
    public short parameter;
    public int offset;
    public byte[] payload;
    public long timeout;
    public Mutex mutex;
    public kotlin.jvm.functions.Function1 callback;
    public int attempt;

    public WriteStepCont(EnvisionTransport session, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.session = session;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // The return value, COROUTINE_SUSPENDED included, goes straight back to whoever resumed
        // this continuation.
        return this.session.transact(null, (short)0, (short)0, 0L, 0, null, this);
    }
}
