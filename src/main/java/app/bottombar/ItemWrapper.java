/*
 * Holds the arguments of one galleryButtonPlaceholder call so the Compose runtime can repeat it on
 * recomposition. invoke casts its first argument to a Composer, ignores the second, and forwards
 * the fields unchanged. Only the change bits are altered.
 */
package app.bottombar;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;

/** Recompose lambda that re-invokes galleryButtonPlaceholder with its captured arguments. */
public final class ItemWrapper implements Function2 {
    public final float weight;
    public final String label;
    public final boolean enabled;
    public final Function0 onClick;
    public final Function1 content;
    public final Modifier modifier;
    /**
     * Change bits of the first call. invoke sets bit 0 before updateChangedFlags, so the repeat
     * runs as a forced recomposition.
     */
    public final int $changed;

    public ItemWrapper(float weight, String label, boolean enabled, Function0 onClick, Function1 content, Modifier modifier, int $changed) {
        this.weight = weight;
        this.label = label;
        this.enabled = enabled;
        this.onClick = onClick;
        this.content = content;
        this.modifier = modifier;
        this.$changed = $changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
        Function1 itemContent = this.content;
        Modifier itemModifier = this.modifier;
        // The order must follow galleryButtonPlaceholder's parameter list: weight, label, enabled,
        // onClick, content, modifier, then composer and flags.
        ObservationMainTabBarKt.galleryButtonPlaceholder(this.weight, this.label, this.enabled, this.onClick, itemContent, itemModifier, composer, changedFlags);
        return Unit.INSTANCE;
    }
}
