/*
 * raceTasks attaches the same Extreme continuation to both input tasks on a shared executor. It
 * hands Extreme one TaskCompletionSource, one AtomicBoolean starting false and one
 * CancellationTokenSource, and returns the source's task. The result is whatever Extreme does with
 * these shared objects when each input completes.
 */
package app.tasks2;

import continuations.Extreme;

import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class TaskUtils {

    /**
     * Shared by every raceTasks call to run both continuations.
     */
    public static final androidx.arch.core.executor.a_2 executor = new androidx.arch.core.executor.a_2(2);

    public static Task raceTasks(Task task1, Task task2) {

        CancellationTokenSource cancellationTokenSource = new CancellationTokenSource();
        // The completion source is tied to the token, so cancelling cancellationTokenSource
        // cancels the returned task.
        TaskCompletionSource taskCompletionSource = new TaskCompletionSource(cancellationTokenSource.getToken());

        AtomicBoolean atomicBoolean = new AtomicBoolean(false);

        Extreme extreme = new Extreme(taskCompletionSource, atomicBoolean, cancellationTokenSource, 5);

        // Both tasks get the very same continuation object, so any state it keeps, such as the
        // shared flag, is seen by both completions.
        task1.continueWithTask(executor, extreme);
        task2.continueWithTask(executor, extreme);

        return taskCompletionSource.getTask();
    }
}
