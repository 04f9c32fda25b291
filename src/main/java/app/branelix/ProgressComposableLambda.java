/*
 * Restart callback that re-runs DebugComponents.DurationRow with the captured label, double value
 * and logging callback when Compose redraws its scope; the int Compose supplies is ignored in
 * favour of the stored change mask.
 */
package app.branelix;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

/**
 * Restarts the duration row composable with its captured arguments.
 */
public final class ProgressComposableLambda implements Function2 {
    public final String label;
    public final double progress;
    public final Function1 onLog;
    public final int flags;

    public ProgressComposableLambda(String str, double d, Function1 oneArgFunction, int i) {
        this.label = str;
        this.progress = d;
        this.onLog = oneArgFunction;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // Sets the low force bit on the stored mask, e.g. 0 becomes 1, so DurationRow re-executes
        // instead of skipping.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        String str = this.label;
        DebugComponents.DurationRow(str, this.progress, this.onLog, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
