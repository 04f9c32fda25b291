/*
 * Packs every argument of one SimpleNotificationComponent.show call into a Function2 of a Composer
 * and an int; each invoke repeats that call with the same stored arguments.
 */
package app.notifications;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

public final class ChipComposableLambda implements Function2 {
    public final Integer $badgeCount;
    public final int $size;
    public final ChipVariant $variant;
    public final String $label;
    public final Modifier $modifier;
    public final int $$changed;
    public final int $$changed1;
    public final int $$default;
    public final boolean $enabled;
    public final boolean $selected;

    /**
     * Stores the arguments unchanged; the three int masks stay raw and are adjusted only in
     * invoke.
     */
    public ChipComposableLambda(String label, ChipVariant variant, Integer badgeCount, boolean selected, boolean enabled, int size, Modifier modifier, int $$changed, int $$changed1, int $$default) {
        this.$label = label;
        this.$variant = variant;
        this.$badgeCount = badgeCount;
        this.$selected = selected;
        this.$enabled = enabled;
        this.$size = size;
        this.$modifier = modifier;
        this.$$changed = $$changed;
        this.$$changed1 = $$changed1;
        this.$$default = $$default;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The int argument is unboxed, but its value is never used. The lowest bit of the first
        // mask is set before updateChangedFlags, the second mask goes through without it, and the
        // default mask is passed as stored.
        Composer $composer = (Composer) obj;
        ((Integer) obj2).intValue();
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        int changedFlags1 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed1);
        SimpleNotificationComponent.show(this.$label, this.$variant, this.$badgeCount, this.$selected, this.$enabled, this.$size, this.$modifier, $composer, changedFlags, changedFlags1, this.$$default);
        return Unit.INSTANCE;
    }
}
