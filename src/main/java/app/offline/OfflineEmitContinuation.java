/*
 * Continuation used when MappingCollector.emit suspends. On resumption it stores the result, marks
 * its label, and re-enters emit with itself as the continuation, returning whatever emit returns
 * so emit can continue from the label it saved.
 */
package app.offline;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;
import app.flow.transform.MappingCollector;

public final class OfflineEmitContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final MappingCollector emitter;

    public OfflineEmitContinuation(MappingCollector mappingCollector, Continuation continuation2) {
        super(continuation2);
        this.emitter = mappingCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // sign bit marks the continuation as resumed
        this.label |= Integer.MIN_VALUE;
        return this.emitter.emit(null, this);
    }
}
