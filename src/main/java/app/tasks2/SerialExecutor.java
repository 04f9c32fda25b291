/*
 * Queues tasks so each runnable's continuation runs only after the previous queued task completes.
 * enqueueTask chains a continuation onto tail on the delegate executor, makes it the new tail and
 * returns it, all under one lock. execute skips the chain and hands the runnable straight to the
 * delegate.
 */
package app.tasks2;

import callbacks.AccountOkRecomposeScope;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class SerialExecutor implements Executor {

    public final ExecutorService delegate;
    public final Object lock = new Object();
    /**
     * Starts as an already completed task, so the first enqueued continuation can run at once.
     */
    public Task<?> tail = Tasks.forResult(null);

    public SerialExecutor(ExecutorService delegate) {
        this.delegate = delegate;
    }

    public final Task enqueueTask(final Runnable runnable) {
        // The lock makes reading and replacing tail one step. Without it, two callers could chain
        // onto the same tail and one link would be lost from the order.
        synchronized(lock){
            AccountOkRecomposeScope accountOkRecomposeScope = new AccountOkRecomposeScope(runnable, 29);
            Task tempTask = tail.continueWithTask(delegate, accountOkRecomposeScope);
            tail = tempTask;

            return tail;
        }
    }

    /**
     * Runs outside the tail chain, so these runnables are not ordered with enqueued ones.
     */
    @Override public final void execute(Runnable runnable) {
        delegate.execute(runnable);
    }

}
