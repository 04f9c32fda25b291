/*
 * Holds the resume state for StateMapper.emit. invokeSuspend keeps the resumed result, sets the
 * sign bit of label as a resumption flag and calls owner.emit again with a null value and this
 * object.
 */
package app.observation3;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EmitRelayContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final StateMapper owner;

    public EmitRelayContinuation(StateMapper stateMapper, Continuation continuation) {
        super(continuation);
        this.owner = stateMapper;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
