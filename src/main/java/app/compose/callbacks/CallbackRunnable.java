package app.compose.callbacks;

import kotlin.jvm.functions.Function0;

/**
 * Wraps a Function0 as a Runnable so it can be posted to a Handler; classId selects how the action
 * runs.
 */
public final class CallbackRunnable implements Runnable {
    public final int classId;
    public final Function0 action;

    public CallbackRunnable(Function0 function0, int classId) {
        this.classId = classId;
        this.action = function0;
    }

    @Override
    public final void run() {
        switch (this.classId) {
            case 0:
                // The action runs directly on whatever thread calls run.
                this.action.invoke();
                return;
            default:
                // Other ids were compose-ui's own post callback, which R8 merged here; compose-ui
                // keeps it and the app only posts id 0.
                throw new IllegalStateException("CallbackRunnable classId " + this.classId);
        }
    }
}
