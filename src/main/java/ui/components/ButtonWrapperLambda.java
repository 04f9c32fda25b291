/*
 * Holds the arguments of one UniTopBar.sectionsIconButton call and replays it on invoke. It passes
 * the stored flags with bit 0 set, so the button is composed again instead of being skipped.
 */
package ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class ButtonWrapperLambda implements Function2 {

    public final Function0 onClick;
    /**
     * Typed as Modifier.Companion, so only the empty base modifier can be stored, never a chained
     * one.
     */
    public final Modifier.Companion modifier;
    public final long tint;
    public final boolean enabled;
    public final float size;
    public final int changed;

    public ButtonWrapperLambda(Function0 onClick, Modifier.Companion modifier, long tint, boolean enabled, float size, int changed) {
        this.onClick = onClick;
        this.modifier = modifier;
        this.tint = tint;
        this.enabled = enabled;
        this.size = size;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // The caller's flag integer is only type-checked; the stored changed value, not the
        // caller's, feeds updateChangedFlags.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        UniTopBar.sectionsIconButton(
                this.onClick,
                this.modifier,
                this.tint,
                this.enabled,
                this.size,
                composer,
                updateChangedFlags);
        return Unit.INSTANCE;
    }
}
