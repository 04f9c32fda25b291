package app.objectstore;

import suspension.ContinuationImpl2;

// Continuation for resolveObjectName()
public final class ResolveObjectNameContinuation extends ContinuationImpl2 {
    public Object result;
    public int label;
    public final ObjectStore owner;

    public ResolveObjectNameContinuation(ObjectStore owner, ContinuationImpl2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The high bit flags a resumed call for resolveObjectName to recognise.
        this.label |= 0x80000000;
        return owner.resolveObjectName(this);
    }
}
