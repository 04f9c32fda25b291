/*
 * Holds a suspended AuthListener.waitTask call: the Task being waited on and the step reached in
 * label.
 */
package app.session2;

import com.google.android.gms.tasks.Task;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TaskWaitContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final AuthListener owner;
    public Task task;

    public TaskWaitContinuation(AuthListener authListener, Continuation continuation2) {
        super(continuation2);
        this.owner = authListener;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // waitTask takes only this frame, and the sign bit on label flags it as a resume.
        this.label |= Integer.MIN_VALUE;
        return this.owner.waitTask(this);
    }
}
