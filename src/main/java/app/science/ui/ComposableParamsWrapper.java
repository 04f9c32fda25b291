/*
 * Stores every argument of missionCategoryCardSimple so that a recompose scope can call it again
 * with the same values. On invoke it casts the composer and checks that the incoming changed value
 * is an Integer. It then forces and re-encodes flags and passes extra through untouched as the
 * trailing int.
 */
package app.science.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Recomposition callback that invokes missionCategoryCardSimple again with its arguments.
 */
public final class ComposableParamsWrapper implements Function2 {
    public final int flags;
    public final Modifier modifier;
    public final String label;
    public final int count;
    public final Function0 onClick;
    public final int extra;
    public final boolean enabled;
    public final String hint;
    public final boolean checked;

    public ComposableParamsWrapper(Modifier modifier, boolean enabled, Function0 onClick, int count, String label, String hint, boolean checked, int flags, int extra) {
        this.modifier = modifier;
        this.enabled = enabled;
        this.onClick = onClick;
        this.count = count;
        this.label = label;
        this.hint = hint;
        this.checked = checked;
        this.flags = flags;
        this.extra = extra;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer c = (Composer) composer;
        ((Integer) changed).getClass();
        // OR-ing in 1 sets the force bit, so the card re-runs even when its arguments are the same
        // instances as before. Example: flags 4 becomes 5 before it is re-encoded.
        int $changed = flags | 1;
        MissionCategoryViewKt.missionCategoryCardSimple(modifier, enabled, onClick, count, label, hint, checked, c, RecomposeScopeImplKt.updateChangedFlags($changed), extra);
        return Unit.INSTANCE;
    }
}
