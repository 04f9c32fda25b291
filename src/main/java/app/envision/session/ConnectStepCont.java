/*
 * Resume state for the static EnvisionTransport.queryAll, which takes the transport as its first
 * argument. invokeSuspend stores the result, flags label and calls queryAll with this.session,
 * zeros, nulls and itself.
 */
package app.envision.session;

import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionTransport;
import java.util.Iterator;
import java.util.List;

public final class ConnectStepCont extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final EnvisionTransport session;
    public int label;
    public Object result;
    public long timeout;
    public short command;
    /**
     * items, iterator, callback and value are public and unassigned in this class; only outside
     * code fills them.
     */
    public List items;
    public Iterator iterator;
    public kotlin.jvm.functions.Function1 callback;
    public Object value;

    public ConnectStepCont(EnvisionTransport session, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.session = session;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return EnvisionTransport.queryAll(this.session, (short)0, null, 0L, null, this);
    }
}
