/*
 * Replays a call to observationMainTabBar when the Compose runtime recomposes it. The constructor
 * copies seventeen arguments and two change-bit words into final fields. invoke casts its first
 * argument to a Composer, ignores the second, and forwards the fields in constructor order.
 */
package app.bottombar;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;

/** Recompose lambda that re-invokes observationMainTabBar with its captured arguments. */
public final class NavPanelWrapper implements Function2 {
    /**
     * Typed as Modifier.Companion, so it can hold only the companion instance (or null), not a
     * chained modifier.
     */
    public final Modifier.Companion modifier;
    public final boolean enabled;
    public final boolean checked;
    public final EnhancedVisionState style;
    public final boolean selected;
    public final boolean expanded;
    public final boolean visible;
    public final String title;
    public final String subtitle;
    public final String hint;
    public final String trailingText;
    public final Function0 onClick;
    public final Function1 icon;
    public final Function0 onLongClick;
    public final Function0 onDismiss;
    public final Function0 onSwipe;
    public final Function0 onExpand;
    /**
     * $changed holds the bits for the first group of parameters and $changed1 for the rest.
     * Compose spreads change bits over several ints when one int cannot cover every parameter.
     */
    public final int $changed;
    public final int $changed1;

    public NavPanelWrapper(Modifier.Companion modifier, boolean enabled, boolean checked, EnhancedVisionState style, boolean selected, boolean expanded, boolean visible, String title, String subtitle, String hint, String trailingText, Function0 onClick, Function1 icon, Function0 onLongClick, Function0 onDismiss, Function0 onSwipe, Function0 onExpand, int $changed, int $changed1) {
        this.modifier = modifier;
        this.enabled = enabled;
        this.checked = checked;
        this.style = style;
        this.selected = selected;
        this.expanded = expanded;
        this.visible = visible;
        this.title = title;
        this.subtitle = subtitle;
        this.hint = hint;
        this.trailingText = trailingText;
        this.onClick = onClick;
        this.icon = icon;
        this.onLongClick = onLongClick;
        this.onDismiss = onDismiss;
        this.onSwipe = onSwipe;
        this.onExpand = onExpand;
        this.$changed = $changed;
        this.$changed1 = $changed1;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
        // Only the first word gets bit 0, since the force flag lives there. $changed1 passes
        // through updateChangedFlags as it is.
        int changedFlags1 = RecomposeScopeImplKt.updateChangedFlags(this.$changed1);
        Function0 swipe = this.onSwipe;
        Function0 expand = this.onExpand;
        // Argument order must match observationMainTabBar exactly. Many neighbouring fields share
        // a type, so a swap would still compile.
        ObservationMainTabBarKt.observationMainTabBar(this.modifier, this.enabled, this.checked, this.style, this.selected, this.expanded, this.visible, this.title, this.subtitle, this.hint, this.trailingText, this.onClick, this.icon, this.onLongClick, this.onDismiss, swipe, expand, composer, changedFlags, changedFlags1);
        return Unit.INSTANCE;
    }
}
