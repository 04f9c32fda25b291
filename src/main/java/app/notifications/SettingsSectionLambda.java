/*
 * Repeats one NotificationStackUi.NotificationStack call, with a captured StateFlow of actions, a
 * modifier, three flags, a changed mask and a default mask, as a Function2 of a Composer and an
 * int.
 */
package app.notifications;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.flow.StateFlow;

public final class SettingsSectionLambda implements Function2 {
    public final StateFlow $actions;
    public final int $$changed;
    public final int $$default;
    public final boolean $enabled;
    public final boolean $expanded;
    public final Modifier $modifier;
    public final boolean $visible;

    /**
     * The StateFlow itself is stored rather than a value read from it, so every invoke hands over
     * the same flow.
     */
    public SettingsSectionLambda(StateFlow stateFlow, Modifier modifier, boolean enabled, boolean visible, boolean expanded, int changed, int defaults) {
        this.$actions = stateFlow;
        this.$modifier = modifier;
        this.$enabled = enabled;
        this.$visible = visible;
        this.$expanded = expanded;
        this.$$changed = changed;
        this.$$default = defaults;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer $composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Only the changed mask gets its lowest bit set and goes through updateChangedFlags; the
        // default mask is forwarded exactly as constructed.
        NotificationStackUi.NotificationStack(this.$actions, this.$modifier, this.$enabled, this.$visible, this.$expanded, $composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), this.$$default);
        return Unit.INSTANCE;
    }
}
