/*
 * Runnable posted on IdleFrameRateController's main Handler: kind 0 performs the inactivity check
 * and any other kind does nothing. The check either applies the idle state once or posts a fresh
 * kind-0 task. It stores that task in pendingTask, so a later onUserInteraction can cancel it.
 */
package app.quarator;

import android.os.Handler;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;

import kotlinx.coroutines.flow.MutableStateFlow;

import app.filelog.AppLogger;
import app.filelog.LogCategory;
import app.logging.MapHelpers;

public final class IdleFrameRateTask implements Runnable {
    public final int kind;

    public IdleFrameRateTask(int i) {
        this.kind = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                MutableStateFlow mutableStateFlow = IdleFrameRateController.idleApplied;
                // Idle needs 10 000 ms since the last interaction. A run 12 s after the last
                // interaction with userActive false passes this test, while a run at 7 s falls
                // through to the reschedule below.
                if (System.currentTimeMillis() - IdleFrameRateController.lastInteractionMillis >= 10.0f * 1000) {
                    MutableStateFlow mutableStateFlow2 = IdleFrameRateController.userActive;
                    // A true userActive blocks idle however long the quiet time is; the check then
                    // falls through and keeps polling every 10 s.
                    if (!((Boolean) mutableStateFlow2.getValue()).booleanValue()) {
                        MutableStateFlow mutableStateFlow3 = IdleFrameRateController.idleApplied;
                        // Sets idleApplied once and calls the last interaction's onIdleFired; the
                        // check then stops rescheduling until something posts a new task.
                        if (!((Boolean) mutableStateFlow3.getValue()).booleanValue() && !((Boolean) mutableStateFlow2.getValue()).booleanValue()) {
                            mutableStateFlow3.setValue(Boolean.TRUE);
                            AppLogger appLogger = AppLogger.INSTANCE;
                            MapHelpers.logDebug("Applied idle frame rate after inactivity (" + 10.0f + "s)", LogCategory.AppQuaratorSettings);
                            IdleFrameRateController.onIdleFired.invoke();
                            return;
                        }
                        // Idle is already applied, so the task returns without posting, and no
                        // further check runs until the next interaction posts one.
                        return;
                    }
                }
                // Cancels whatever is still queued before posting, so this path leaves a single
                // queued check, referenced by pendingTask.
                IdleFrameRateTask runnable = IdleFrameRateController.pendingTask;
                Handler handler = IdleFrameRateController.mainHandler;
                if (runnable != null) {
                    handler.removeCallbacks(runnable);
                }
                IdleFrameRateController.pendingTask = new IdleFrameRateTask(0);
                handler.postDelayed(IdleFrameRateController.pendingTask, (long) (10.0f * 1000));
                return;
            default:
                // The transport library's empty onReceive callback (R8 merged it here): nothing to do.
                return;
        }
    }
}
