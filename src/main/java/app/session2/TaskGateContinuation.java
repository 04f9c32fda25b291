/*
 * Holds a suspended AuthListener.gateTask call: the Task it handles and the step reached in label.
 */
package app.session2;

import com.google.android.gms.tasks.Task;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TaskGateContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final AuthListener owner;
    public Task task;

    public TaskGateContinuation(AuthListener authListener, Continuation continuation2) {
        super(continuation2);
        this.owner = authListener;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit on label tells gateTask that it is resuming with this frame rather than
        // starting fresh.
        this.label |= Integer.MIN_VALUE;
        return this.owner.gateTask(null, this);
    }
}
