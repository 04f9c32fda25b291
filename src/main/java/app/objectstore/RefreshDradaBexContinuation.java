package app.objectstore;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Continuation for refreshDradaBex()
public final class RefreshDradaBexContinuation extends ContinuationImpl {
    /**
     * ra and dec are saved here so refreshDradaBex still has them after resuming.
     */
    public Double ra;
    public Double dec;
    public Object result;
    public int label;
    public final ObjectStore owner;

    public RefreshDradaBexContinuation(ObjectStore owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        return owner.refreshDradaBex(this);
    }
}
