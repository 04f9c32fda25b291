/*
 * Replays one ObservationScreenKt.InfoRow call with its captured text, three flags, long value and
 * int value whenever Compose hands it a Composer.
 */
package app.observation.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class InfoRowRestartLambda implements Function2 {
    public final String text;
    public final boolean enabled;
    public final boolean selected;
    public final boolean highlighted;
    public final long color;
    public final int value;
    public final int changed;

    public InfoRowRestartLambda(String text, boolean enabled, boolean selected, boolean highlighted, long color,
            int value, int changed) {
        this.text = text;
        this.enabled = enabled;
        this.selected = selected;
        this.highlighted = highlighted;
        this.color = color;
        this.value = value;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        ((Integer) o1).intValue();
        // The captured change flags get their lowest bit set and are adjusted by
        // updateChangedFlags; the second argument is only unboxed, and its value is not used.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        ObservationScreenKt.InfoRow(text, enabled, selected, highlighted, color, value, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
