package app.branelix;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.compose.lambda2.OneArgFunction;
import app.compose.lambda2.TwoArgFunction;
import app2.UnitValue;

/**
 * Restarts the duration row composable with its captured arguments.
 */
public final class ProgressComposableLambda implements TwoArgFunction {
    public final String label;
    public final double progress;
    public final OneArgFunction onLog;
    public final int flags;

    /**
     * progress is passed to DurationRow unchanged. Nothing here clamps or checks it.
     */
    public ProgressComposableLambda(String str, double d, OneArgFunction oneArgFunction, int i) {
        this.label = str;
        this.progress = d;
        this.onLog = oneArgFunction;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // Bit 1 forces the restarted row to run instead of being skipped.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        String str = this.label;
        DebugComponents.DurationRow(str, this.progress, this.onLog, composer, updateChangedFlags);
        return UnitValue.INSTANCE;
    }
}
