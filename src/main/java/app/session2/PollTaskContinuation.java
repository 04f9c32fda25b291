package app.session2;

import com.google.android.gms.tasks.Task;

import app.continuations.Continuation2;

/**
 * Holds pollTask's locals across suspension; result carries the resumed value and label the next
 * step.
 */
public final class PollTaskContinuation extends Continuation2 {
    public Object result;
    public int label;
    public final AuthListener owner;
    public Task task;
    public int count;

    public PollTaskContinuation(AuthListener authListener, Continuation2 continuation2) {
        super(continuation2);
        this.owner = authListener;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.pollTask(this);
    }
}
