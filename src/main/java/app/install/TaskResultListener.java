/*
 * Adapts status updates to a Play services TaskCompletionSource: statuses 3, 4 and 5 complete the
 * task with the update's result, and any error fails it.
 */
package app.install;

import com.google.android.gms.tasks.TaskCompletionSource;

import app.install.entry.StatusUpdate;

public final class TaskResultListener implements ResultListener {
    public final TaskCompletionSource completionSource;

    public TaskResultListener(TaskCompletionSource completionSource) {
        this.completionSource = completionSource;
    }

    @Override
    public final boolean onStatus(StatusUpdate update) {
        int status = update.status;
        // Any other status returns false and leaves the task pending.
        if (status == 3 || status == 4 || status == 5) {
            // trySetResult does nothing when the task has already completed, so repeated final
            // updates keep the first result.
            completionSource.trySetResult(update.result);
            return true;
        }
        return false;
    }

    @Override
    public final boolean onError(Exception error) {
        // Errors complete the task with the exception.
        completionSource.trySetException(error);
        return true;
    }
}
