/*
 * Resumes BinocularClient.refresh: invokeSuspend saves the delivered value in result and re-enters
 * refresh with this object.
 */
package app.coroutines;

public final class SuspendRefreshContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public Object result;

    public int label;
    public final BinocularClient owner;

    public SuspendRefreshContinuation(BinocularClient owner, kotlin.coroutines.jvm.internal.ContinuationImpl co) {
        super(co);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // The top bit marks a resumption so refresh continues from label.
        this.label |= Integer.MIN_VALUE;
        return owner.refresh(this);
    }
}
