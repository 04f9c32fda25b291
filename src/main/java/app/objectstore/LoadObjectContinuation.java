package app.objectstore;

import suspension.ContinuationImpl2;

// Continuation for loadObject()
public final class LoadObjectContinuation extends ContinuationImpl2 {
    public Object result;
    public int label;
    public final ObjectStore owner;

    public LoadObjectContinuation(ObjectStore owner, ContinuationImpl2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        // On resume the first argument is always passed as null.
        return owner.loadObject(null, this);
    }
}
