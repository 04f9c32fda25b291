/*
 * Restart lambda that re-invokes transferProgressRow with the captured value, nullable selection
 * and enabled flag. The captured change flags get their lowest bit set and pass through
 * updateChangedFlags, while the runtime's own changed argument is only type-checked.
 */
package app.statusheader;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

public final class ValueSliderContent implements Function2 {
    public final float value;
    public final Integer selected;
    public final boolean enabled;
    public final int flags;

    public ValueSliderContent(float value, Integer selected, boolean enabled, int flags) {
        this.value = value;
        this.selected = selected;
        this.enabled = enabled;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        StatusHeaderKt.transferProgressRow(this.value, this.selected, this.enabled, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
        return Unit.INSTANCE;
    }
}
