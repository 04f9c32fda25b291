package app.session2;

import com.google.android.gms.tasks.Task;

import app.continuations.Continuation2;

/**
 * Saved state for pairTasks; each invokeSuspend stores the delivered result before re-entering
 * that call.
 */
public final class TaskPairContinuation extends Continuation2 {
    public Object result;
    public int label;
    public final AuthListener owner;
    public Task task;

    public TaskPairContinuation(AuthListener authListener, Continuation2 continuation2) {
        super(continuation2);
        this.owner = authListener;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.pairTasks(null, null, this);
    }
}
