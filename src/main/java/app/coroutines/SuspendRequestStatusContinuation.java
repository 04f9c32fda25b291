/*
 * Resumes BinocularClient.requestStatus, storing the delivered value and re-entering requestStatus
 * with this object.
 */
package app.coroutines;

public final class SuspendRequestStatusContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public Object result;

    public int label;
    public final BinocularClient owner;

    public SuspendRequestStatusContinuation(BinocularClient owner, kotlin.coroutines.jvm.internal.ContinuationImpl co) {
        super(co);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // The top bit marks a resumption so requestStatus continues from label.
        this.label |= Integer.MIN_VALUE;
        return owner.requestStatus(0L, this);
    }
}
