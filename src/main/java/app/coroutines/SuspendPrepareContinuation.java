/*
 * Carries only the result and label for the static EnvisionTransferSender.prepare, which takes the
 * owner explicitly and is re-entered with this object on resume.
 */
package app.coroutines;

public final class SuspendPrepareContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public Object result;

    public int label;
    public final EnvisionTransferSender owner;

    public SuspendPrepareContinuation(EnvisionTransferSender owner, kotlin.coroutines.jvm.internal.ContinuationImpl co) {
        super(co);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // The top bit marks a resumption so prepare continues from label.
        this.label |= Integer.MIN_VALUE;
        return EnvisionTransferSender.prepare(owner, this);
    }
}
