/*
 * Re-runs one of four button-like composables with the same modifier, text, click handler and
 * enabled state when their recompose scope is invoked again. The first two constructors fix kind 0
 * (ScienceTopBar) and kind 1 (scienceTextButton). The third takes kind from the caller: 2 selects
 * tabButton and every other value selects EnvironmentPillButton. The two stored ints swap roles
 * between kinds 0 and 1 and the rest.
 */
package app.science.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import app.bottombar.ObservationMainTabBarKt;
import app.firmware.ui.ScienceFlowScreenKt;
import app.layers.EnvironmentPillButtonKt;

/**
 * Recomposition callback passing all composable parameters plus `$changed`
 * forward to a specific composable call site. The kind determines
 * which composable to invoke.
 */
public final class ComposableCallWrapper implements Function2 {
    public final int kind;
    /**
     * For kinds 0 and 1 this is the mask that gets forced and re-encoded. For kind 2 and above it
     * is passed untouched as the callee's first int argument.
     */
    public final int flags;
    public final String text;
    public final boolean enabled;
    public final Function0 onClick;
    public final Modifier modifier;
    /**
     * The counterpart of flags: it is passed through unchanged for kinds 0 and 1, and forced with
     * bit 0 and re-encoded for the other kinds.
     */
    public final int changed;

    public ComposableCallWrapper(Modifier modifier, Function0 onClick, String text, boolean enabled, int flags, int changed) {
        kind = 0;
        this.modifier = modifier;
        this.onClick = onClick;
        this.text = text;
        this.enabled = enabled;
        this.flags = flags;
        this.changed = changed;
    }

    public ComposableCallWrapper(String text, Function0 onClick, Modifier modifier, boolean enabled, int flags, int changed) {
        kind = 1;
        this.text = text;
        this.onClick = onClick;
        this.modifier = modifier;
        this.enabled = enabled;
        this.flags = flags;
        this.changed = changed;
    }

    public ComposableCallWrapper(int flags, String text, boolean enabled, Function0 onClick, Modifier modifier, int changed, int kind) {
        this.kind = kind;
        this.flags = flags;
        this.text = text;
        this.enabled = enabled;
        this.onClick = onClick;
        this.modifier = modifier;
        this.changed = changed;
    }

    /**
     * The parameter named changed shadows the field, so the branches read the stored value through
     * this.changed. The incoming Integer is only checked by a cast in each branch.
     */
    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (kind) {
            case 0: {
                Composer c = (Composer) composer;
                ((Integer) changed).getClass();
                // Example: flags 6 becomes 7, which updateChangedFlags turns into the mask
                // ScienceTopBar receives first, while this.changed goes second as is.
                int mergedChanged = flags | 1;
                ScienceMissionViewKt.ScienceTopBar(
                        RecomposeScopeImplKt.updateChangedFlags(mergedChanged),
                        this.changed, c, modifier, text, onClick, enabled);
                return Unit.INSTANCE;
            }
            case 1: {
                Composer c = (Composer) composer;
                ((Integer) changed).getClass();
                int mergedChanged = flags | 1;
                ScienceFlowScreenKt.scienceTextButton(
                        RecomposeScopeImplKt.updateChangedFlags(mergedChanged),
                        this.changed, c, modifier, text, onClick, enabled);
                return Unit.INSTANCE;
            }
            case 2: {
                Composer c = (Composer) composer;
                ((Integer) changed).getClass();
                // The roles flip here: the stored changed value is forced with bit 0, and flags
                // travels first without modification.
                int mergedChanged = this.changed | 1;
                ObservationMainTabBarKt.tabButton(this.flags,
                        RecomposeScopeImplKt.updateChangedFlags(mergedChanged),
                        c, this.modifier, text, this.onClick, this.enabled);
                return Unit.INSTANCE;
            }
            default: {
                Composer c = (Composer) composer;
                ((Integer) changed).getClass();
                int mergedChanged = this.changed | 1;
                EnvironmentPillButtonKt.EnvironmentPillButton(this.flags,
                        RecomposeScopeImplKt.updateChangedFlags(mergedChanged),
                        c, this.modifier, text, this.onClick, this.enabled);
                return Unit.INSTANCE;
            }
        }
    }
}
