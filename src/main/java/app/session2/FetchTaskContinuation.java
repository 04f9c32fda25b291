/*
 * Keeps the state of a suspended AuthListener.fetchTask call: the Task it works with, an int
 * counter, and the step reached in label.
 */
package app.session2;

import com.google.android.gms.tasks.Task;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchTaskContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final AuthListener owner;
    public Task task;
    public int count;

    public FetchTaskContinuation(AuthListener authListener, Continuation continuation2) {
        super(continuation2);
        this.owner = authListener;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit set on label tells fetchTask that it is being resumed with this frame.
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchTask(null, null, 0, this);
    }
}
