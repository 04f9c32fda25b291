/*
 * Replays a call to observationSlidersBar when the Compose runtime recomposes it. The constructor
 * stores each argument and three change-bit words in final fields. invoke casts its first argument
 * to a Composer, ignores the second, and forwards everything in constructor order. Only the first
 * change word gets the force bit.
 */
package app.bottombar;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;

/** Recompose lambda that re-invokes observationSlidersBar with its captured arguments. */
public final class PanelWrapper implements Function2 {
    public final Function0 onDismiss;
    public final boolean visible;
    public final Function2 parent;
    public final boolean selected;
    public final boolean enabled;
    public final boolean checked;
    public final Function0 onClick;
    public final boolean expanded;
    public final boolean loading;
    public final boolean dense;
    public final Function0 onToggle;
    /**
     * start, middle, end and extra are primitive doubles. Each is followed by a Function1 field,
     * and the two are forwarded as adjacent arguments.
     */
    public final double start;
    public final Function1 startContent;
    public final double middle;
    public final Function1 middleContent;
    public final double end;
    public final Function1 endContent;
    public final double extra;
    public final Function1 extraContent;
    /**
     * The width fields are boxed Double, so unlike the four primitive values they can hold null,
     * and null is forwarded as is.
     */
    public final Double startWidth;
    public final Double endWidth;
    public final Double minWidth;
    public final Double maxWidth;
    public final Function1 footer;
    /**
     * Modifier.Companion type: only the companion instance or null fits, not a built-up modifier
     * chain.
     */
    public final Modifier.Companion modifier;
    /**
     * Three change-bit words are kept because the callee takes more parameters than one int of
     * change bits covers.
     */
    public final int $changed;
    public final int $changed1;
    public final int $changed2;

    public PanelWrapper(Function0 onDismiss, boolean visible, Function2 parent, boolean selected, boolean enabled, boolean checked, Function0 onClick, boolean expanded, boolean loading, boolean dense, Function0 onToggle, double start, Function1 startContent, double middle, Function1 middleContent, double end, Function1 endContent, double extra, Function1 extraContent, Double startWidth, Double endWidth, Double minWidth, Double maxWidth, Function1 footer, Modifier.Companion modifier, int $changed, int $changed1, int $changed2) {
        this.onDismiss = onDismiss;
        this.visible = visible;
        this.parent = parent;
        this.selected = selected;
        this.enabled = enabled;
        this.checked = checked;
        this.onClick = onClick;
        this.expanded = expanded;
        this.loading = loading;
        this.dense = dense;
        this.onToggle = onToggle;
        this.start = start;
        this.startContent = startContent;
        this.middle = middle;
        this.middleContent = middleContent;
        this.end = end;
        this.endContent = endContent;
        this.extra = extra;
        this.extraContent = extraContent;
        this.startWidth = startWidth;
        this.endWidth = endWidth;
        this.minWidth = minWidth;
        this.maxWidth = maxWidth;
        this.footer = footer;
        this.modifier = modifier;
        this.$changed = $changed;
        this.$changed1 = $changed1;
        this.$changed2 = $changed2;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // Bit 0 in the first word forces the re-run.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
        // The second and third words go through updateChangedFlags without the force bit.
        int changedFlags1 = RecomposeScopeImplKt.updateChangedFlags(this.$changed1);
        int changedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.$changed2);
        Function1 footerContent = this.footer;
        Modifier.Companion panelModifier = this.modifier;
        // Every value must sit where observationSlidersBar expects it. Adjacent doubles and
        // booleans would compile even if swapped.
        ObservationSlidersBarKt.observationSlidersBar(this.onDismiss, this.visible, this.parent, this.selected, this.enabled, this.checked, this.onClick, this.expanded, this.loading, this.dense, this.onToggle, this.start, this.startContent, this.middle, this.middleContent, this.end, this.endContent, this.extra, this.extraContent, this.startWidth, this.endWidth, this.minWidth, this.maxWidth, footerContent, panelModifier, composer, changedFlags, changedFlags1, changedFlags2);
        return Unit.INSTANCE;
    }
}
