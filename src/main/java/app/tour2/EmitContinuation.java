/*
 * Saved state for a suspended MappingCollector.emit call. Resuming stores the value in result,
 * sets the sign bit of label and calls emit again with a null value and this object as
 * continuation.
 */
package app.tour2;

import kotlin.coroutines.Continuation;
import app.flow.transform.MappingCollector;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EmitContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final MappingCollector this$0;

    public EmitContinuation(MappingCollector mappingCollector, Continuation continuation) {
        super(continuation);
        this.this$0 = mappingCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.emit(null, this);
    }
}
