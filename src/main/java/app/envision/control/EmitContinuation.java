/*
 * Resumes a suspended MappingCollector.emit call: invokeSuspend stores the delivered result, marks
 * the continuation as resumed and calls emit again with itself.
 */
package app.envision.control;

import app.flow.transform.MappingCollector;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation for [MappingCollector.emit].
 */
public final class EmitContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final MappingCollector owner;

    public EmitContinuation(MappingCollector mappingCollector, Continuation continuation) {
        super(continuation);
        this.owner = mappingCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit on label is the coroutine resume marker that emit checks.
        this.label |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
