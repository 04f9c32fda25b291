/*
 * Switches between an active and an idle frame rate based on user activity. onUserInteraction
 * stamps the time and stores the idle callback. If idle was applied, it restores the active rate,
 * then replaces any pending IdleFrameRateTask on the main-looper Handler. That task reads
 * lastInteractionMillis, userActive and idleApplied from this class, and after enough quiet time
 * it sets idleApplied and calls onIdleFired.
 */
package app.quarator;

import android.os.Handler;
import android.os.Looper;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public abstract class IdleFrameRateController {
    public static IdleFrameRateTask pendingTask;
    public static kotlin.jvm.functions.Function0 onIdleFired;
    public static final MutableStateFlow idleApplied;
    public static long lastInteractionMillis;
    public static final MutableStateFlow userActive;
    public static final Handler mainHandler;

    static {
        idleApplied = StateFlowKt.MutableStateFlow(Boolean.FALSE);
        FlowKt.asStateFlow(idleApplied);
        lastInteractionMillis = System.currentTimeMillis();
        userActive = StateFlowKt.MutableStateFlow(Boolean.FALSE);
        FlowKt.asStateFlow(userActive);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * A user interaction: restores the active frame rate if idle was applied, and restarts the
     * idle check (IdleFrameRateTask kind 0) [idleDelaySeconds] from now.
     */
    public static void onUserInteraction(kotlin.jvm.functions.Function0 onActiveRestored, float currentFPS, float idleDelaySeconds, kotlin.jvm.functions.Function0 onIdleFired) {
        lastInteractionMillis = System.currentTimeMillis();
        IdleFrameRateController.onIdleFired = onIdleFired;
        if (((Boolean) idleApplied.getValue()).booleanValue()) {
            idleApplied.setValue(Boolean.FALSE);
            onActiveRestored.invoke();
        }
        if (pendingTask != null) {
            mainHandler.removeCallbacks(pendingTask);
        }
        pendingTask = new IdleFrameRateTask(0);
        // The delay only sets when the first check runs, because the task measures against a fixed
        // 10 s. With idleDelaySeconds 3, the task runs at 3 s, finds only 3 s elapsed, and reposts
        // itself for another 10 s.
        mainHandler.postDelayed(pendingTask, (long) (idleDelaySeconds * 1000));
    }
}
