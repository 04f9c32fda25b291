/*
 * Holds a suspended AuthListener.pairTasks call: the Task it keeps across suspension and the step
 * reached in label.
 */
package app.session2;

import com.google.android.gms.tasks.Task;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TaskPairContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final AuthListener owner;
    public Task task;

    public TaskPairContinuation(AuthListener authListener, Continuation continuation2) {
        super(continuation2);
        this.owner = authListener;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit on label tells pairTasks that it is resuming with this frame rather than
        // starting fresh.
        this.label |= Integer.MIN_VALUE;
        return this.owner.pairTasks(null, null, this);
    }
}
