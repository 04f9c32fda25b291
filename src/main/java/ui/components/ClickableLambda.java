/*
 * Keeps the checked state, modifier, size, click handler and flag words of a
 * FavoriteSwitch.favoriteSwitch call. It re-issues that call with the current Composer whenever
 * invoke runs.
 */
package ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class ClickableLambda implements Function2 {

    public final boolean checked;
    public final Modifier modifier;
    public final float size;
    public final Function0 onClick;
    public final int changed;
    public final int defaults;

    public ClickableLambda(boolean checked, Modifier modifier, float size, Function0 onClick, int changed, int defaults) {
        this.checked = checked;
        this.modifier = modifier;
        this.size = size;
        this.onClick = onClick;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // Bit 0 is forced on before normalizing, so the switch composes even when changed was 0.
        // defaults is passed as stored, which keeps the caller's choice of which parameters take
        // their default values.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        Function0 onClick = this.onClick;
        int defaults = this.defaults;
        FavoriteSwitch.favoriteSwitch(this.checked, this.modifier, this.size, onClick, composer, updateChangedFlags, defaults);
        return Unit.INSTANCE;
    }
}
