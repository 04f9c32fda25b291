/*
 * Captures the arguments of one bar button so the Compose runtime can call it again on
 * recomposition. invoke casts its first argument to a Composer and ignores the second. It then
 * forwards the saved fields to SlowModeButton, magnifyButton or autoButton, chosen by variant. All
 * fields are final, so every re-run uses the values captured at construction.
 */
package app.bottombar;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;

/**
 * Recompose lambda for the bar buttons: variant 0 is the slow-mode button,
 * 1 the magnify button, any other the auto button.
 */
public final class ComposeLambdaWrapper implements Function2 {
    public final int variant;
    public final boolean enabled;
    public final boolean checked;
    public final Modifier modifier;
    public final Function0 onClick;
    /**
     * Change-tracking bits from the original call. Each branch of invoke ORs in bit 0 and passes
     * the result through updateChangedFlags before forwarding it.
     */
    public final int $changed;

    /**
     * Takes modifier before onClick and always yields variant 0.
     */
    public ComposeLambdaWrapper(boolean enabled, boolean checked, Modifier modifier, Function0 onClick, int $changed) {
        this.variant = 0;
        this.enabled = enabled;
        this.checked = checked;
        this.modifier = modifier;
        this.onClick = onClick;
        this.$changed = $changed;
    }

    /**
     * Parameter order differs from the first constructor: onClick comes before modifier, and
     * variant is passed last instead of being fixed.
     */
    public ComposeLambdaWrapper(boolean enabled, boolean checked, Function0 onClick, Modifier modifier, int $changed, int variant) {
        this.variant = variant;
        this.enabled = enabled;
        this.checked = checked;
        this.onClick = onClick;
        this.modifier = modifier;
        this.$changed = $changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        switch (this.variant) {
            case 0: {
                // Setting bit 0 marks the call as forced, so the button recomposes even when its
                // arguments are unchanged. The same expression recurs in every branch.
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
                ObservationJoystickBarKt.SlowModeButton(changedFlags, composer, this.modifier, this.onClick, this.enabled, this.checked);
                return Unit.INSTANCE;
            }
            case 1: {
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
                Function0 click = this.onClick;
                // The callees take the flags and composer first, then modifier, onClick, enabled
                // and checked, which is not the field order.
                ObservationSlidersBarKt.magnifyButton(changedFlags, composer, this.modifier, click, this.enabled, this.checked);
                return Unit.INSTANCE;
            }
            default: {
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
                Function0 click = this.onClick;
                ObservationSlidersBarKt.autoButton(changedFlags, composer, this.modifier, click, this.enabled, this.checked);
                return Unit.INSTANCE;
            }
        }
    }
}
