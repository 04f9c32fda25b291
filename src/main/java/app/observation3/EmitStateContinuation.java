/*
 * Holds the resume state for MappingCollector.emit. On resume, invokeSuspend records the result,
 * sets the sign bit of label to mark the call as a resumption and calls emit again with a null
 * value and itself.
 */
package app.observation3;

import app.flow.transform.MappingCollector;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EmitStateContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final MappingCollector this$0;

    public EmitStateContinuation(MappingCollector mappingFlowCollector, Continuation continuation) {
        super(continuation);
        this.this$0 = mappingFlowCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.emit(null, this);
    }
}
