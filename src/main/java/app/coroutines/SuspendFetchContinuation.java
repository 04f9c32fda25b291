/*
 * Holds the paused state of EnvisionTransferSender.fetch, two strings and a long, and re-enters
 * fetch with this object when resumed.
 */
package app.coroutines;

public final class SuspendFetchContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public Object result;

    public int label;

    public String handler;

    public long value;

    public String config;
    public final EnvisionTransferSender owner;

    public SuspendFetchContinuation(EnvisionTransferSender owner, kotlin.coroutines.jvm.internal.ContinuationImpl co) {
        super(co);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // The top bit marks a resumption, so fetch continues from label and its saved fields.
        this.label |= Integer.MIN_VALUE;
        return owner.fetch(0, null, null, null, this);
    }
}
