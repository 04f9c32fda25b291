/*
 * Keeps the state of a suspended AuthListener.pollTask call: the Task it polls, an int counter,
 * and the step reached in label.
 */
package app.session2;

import com.google.android.gms.tasks.Task;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PollTaskContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final AuthListener owner;
    public Task task;
    public int count;

    public PollTaskContinuation(AuthListener authListener, Continuation continuation2) {
        super(continuation2);
        this.owner = authListener;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // pollTask takes only this frame, and the sign bit on label flags it as a resume.
        this.label |= Integer.MIN_VALUE;
        return this.owner.pollTask(this);
    }
}
