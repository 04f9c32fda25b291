/*
 * Repeats one NotificationStackUi.NotificationStackContent call, with a captured action list, a
 * modifier, three flags and a changed mask, as a Function2 of a Composer and an int.
 */
package app.notifications;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import java.util.List;

public final class ListSectionLambda implements Function2 {
    public final List $actions;
    public final int $$changed;
    public final boolean $enabled;
    public final boolean $expanded;
    public final Modifier $modifier;
    public final boolean $visible;

    public ListSectionLambda(List list, Modifier modifier, boolean enabled, boolean visible, boolean expanded, int changed) {
        this.$actions = list;
        this.$modifier = modifier;
        this.$enabled = enabled;
        this.$visible = visible;
        this.$expanded = expanded;
        this.$$changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The int argument is unboxed and ignored. Only the stored mask reaches the content call,
        // with its lowest bit set and passed through updateChangedFlags. No default mask exists
        // here to pass along.
        Composer $composer = (Composer) obj;
        ((Integer) obj2).intValue();
        NotificationStackUi.NotificationStackContent(this.$actions, this.$modifier, this.$enabled, this.$visible, this.$expanded, $composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
        return Unit.INSTANCE;
    }
}
