/*
 * Resumes a suspended StateEmitter.emit call by storing the delivered result, flagging label and
 * invoking emit again with this continuation.
 */
package app.envision.control;

import app.observation3.StateEmitter;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation for [StateEmitter.emit].
 */
public final class EmitStateContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final StateEmitter owner;

    public EmitStateContinuation(StateEmitter stateEmitter, Continuation continuation) {
        super(continuation);
        this.owner = stateEmitter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit on label tells emit that this is a resume.
        this.label |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
