/*
 * Resume state for MappingCollector.emit. On resume it saves the result, flags label as resuming
 * and re-enters emit with null and this continuation.
 */
package app.database;

import kotlin.coroutines.Continuation;

import app.flow.transform.MappingCollector;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EmitContinuation extends ContinuationImpl {

    public Object result;
    public int label;
    public final MappingCollector collector;

    public EmitContinuation(MappingCollector mappingCollector, Continuation continuation) {
        super(continuation);
        collector = mappingCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        label |= Integer.MIN_VALUE;
        return collector.emit(null, this);
    }
}
