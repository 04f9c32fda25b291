/*
 * Resumes BinocularClient.update by storing the delivered value and re-entering update with this
 * object.
 */
package app.coroutines;

public final class SuspendUpdateContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public Object result;

    public int label;
    public final BinocularClient owner;

    public SuspendUpdateContinuation(BinocularClient owner, kotlin.coroutines.jvm.internal.ContinuationImpl co) {
        super(co);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // The top bit marks a resumption so update continues from label.
        this.label |= Integer.MIN_VALUE;
        return owner.update(null, null, this);
    }
}
