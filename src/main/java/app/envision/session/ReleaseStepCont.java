/*
 * Resume state for EnvisionTransport.writeWithAck. Each resume records the result, ORs
 * Integer.MIN_VALUE into label and calls writeWithAck with null, a zero short and itself.
 */
package app.envision.session;

import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionTransport;
import kotlinx.coroutines.sync.Mutex;

public final class ReleaseStepCont extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final EnvisionTransport session;
    public int label;
    public Object result;
    public byte[] payload;
    public short command;
    public Mutex mutex;
    /**
     * attempt, like the other saved fields, is public and unassigned here.
     */
    public int attempt;

    public ReleaseStepCont(EnvisionTransport session, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.session = session;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.session.writeWithAck(null, (short)0, this);
    }
}
