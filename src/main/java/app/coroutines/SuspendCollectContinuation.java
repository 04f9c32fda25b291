/*
 * Keeps the locals of EnvisionTransferSender.collect alive across suspension; invokeSuspend stores
 * the resumed value and re-enters collect, passing this object along in place of the real
 * arguments.
 */
package app.coroutines;

import app.data.geo.UniLocation;
import java.util.Set;

public final class SuspendCollectContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public Object result;

    public int label;

    public kotlin.jvm.functions.Function1 handler;

    public kotlin.jvm.functions.Function2 session;

    public Set config;

    public UniLocation location;

    public long keys;
    public final EnvisionTransferSender owner;

    public SuspendCollectContinuation(EnvisionTransferSender owner, kotlin.coroutines.jvm.internal.ContinuationImpl co) {
        super(co);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // The top bit marks a resumption, so collect continues from label and its saved fields.
        this.label |= Integer.MIN_VALUE;
        return owner.collect(null, null, null, null, this);
    }
}
