package app.objectstore;

import app.astro.GalbeTec;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Continuation for loadObjectDetails()
public final class LoadObjectDetailsContinuation extends ContinuationImpl {
    /**
     * Keeps the GalbeTec across a suspension so loadObjectDetails can read it again after
     * resuming.
     */
    public GalbeTec state;
    public Object result;
    public int label;
    public final ObjectStore owner;

    public LoadObjectDetailsContinuation(ObjectStore owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        return owner.loadObjectDetails(this);
    }
}
