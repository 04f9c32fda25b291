/*
 * Carries a suspended AuthListener.handleStep call: the CurrentSession it works on and the step
 * reached in label.
 */
package app.session2;

import app.user.CurrentSession;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class HandleStepContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final AuthListener owner;
    public CurrentSession session;

    public HandleStepContinuation(AuthListener authListener, Continuation continuation2) {
        super(continuation2);
        this.owner = authListener;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // handleStep receives only this frame; the sign bit marks the frame as resumed.
        this.label |= Integer.MIN_VALUE;
        return this.owner.handleStep(this);
    }
}
