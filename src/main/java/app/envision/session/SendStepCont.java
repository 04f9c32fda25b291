/*
 * Resume state for the static EnvisionTransport.awaitReply, which takes the transport first. Each
 * resume stores the result, sets label's sign bit and calls awaitReply with this.session, a zero
 * short, null, 0L and itself.
 */
package app.envision.session;

import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionTransport;
import java.io.Serializable;
import java.util.UUID;

public final class SendStepCont extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final EnvisionTransport session;
    public int label;
    public Object result;
    public short command;
    public UUID id;
    public long timeout;
    public long start;
    public Serializable reply;
    /**
     * Boxed Booleans, so each may be null; like the other fields they are public and unassigned
     * here.
     */
    public Boolean acknowledged;
    public Boolean succeeded;

    public SendStepCont(EnvisionTransport session, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.session = session;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return EnvisionTransport.awaitReply(this.session, (short)0, null, 0L, this);
    }
}
