/*
 * Lets the suspending emit of MappingCollector continue after it stops: the coroutine runtime
 * calls invokeSuspend with the outcome, and control goes back into the same collector.
 */
package app.ui.compose2;

import kotlin.coroutines.Continuation;
import app.flow.transform.MappingCollector;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation of MappingCollector.emit: stores the resumed result, marks the label and re-enters emit.
 */
public final class CollectSuspendContinuation extends ContinuationImpl {
    public final MappingCollector owner;
    public Object result;
    public int resultLabel;

    public CollectSuspendContinuation(MappingCollector owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets only the sign bit, so a label of 1 becomes 0x80000001 with the lower bits kept.
        resultLabel |= Integer.MIN_VALUE;
        return owner.emit(null, this);
    }
}
