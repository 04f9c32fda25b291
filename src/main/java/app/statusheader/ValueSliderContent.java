package app.statusheader;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.compose.lambda2.TwoArgFunction;

import app2.UnitValue;

/**
 * Restart lambda for transferProgressRow that keeps the original value, selected and enabled
 * arguments.
 */
public final class ValueSliderContent implements TwoArgFunction {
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
        // Bit 0 forces the restarted call to recompose instead of being skipped.
        StatusHeaderKt.transferProgressRow(this.value, this.selected, this.enabled, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
        return UnitValue.INSTANCE;
    }
}
