/*
 * Replays a call to ObservationBottomBar when the Compose runtime recomposes it. The constructor
 * copies every argument into a final field, along with five change-bit words. invoke casts its
 * first argument to a Composer, ignores the second, and passes the fields back in constructor
 * order. The constructor, the field list and the forwarding call are positional, so all three must
 * share one order. A parameter added to ObservationBottomBar must be added in all three places.
 */
package app.bottombar;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function2;
import app.input.InputMode;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;

/** Recompose lambda that re-invokes ObservationBottomBar with its captured arguments. */
public final class SectionPanelWrapper implements Function2 {
    public final InputMode state;
    public final Function1 content;
    public final boolean enabled;
    public final boolean visible;
    public final EnhancedVisionState style;
    public final boolean selected;
    public final boolean expanded;
    public final boolean readOnly;
    public final Function0 onClick;
    public final Function1 header;
    public final Function0 onLongClick;
    public final Function0 onSwipe;
    public final boolean loading;
    public final Function1 footer;
    public final boolean closable;
    public final boolean dense;
    public final Function3 shape;
    public final Function0 onRetry;
    public final Function2 inner;
    public final boolean compact;
    /**
     * start, middle, end and extra are primitive doubles that are always present. Each is followed
     * by the Function1 forwarded next to it.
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
     * These four are boxed Double and may be null, which is passed through to ObservationBottomBar
     * unchanged.
     */
    public final Double startWidth;
    public final Double endWidth;
    public final Double minWidth;
    public final Double maxWidth;
    public final Function1 onValueChange;
    public final boolean checked;
    public final boolean highlighted;
    public final boolean searchable;
    public final Function0 onAction;
    public final boolean scrollable;
    public final boolean pinned;
    public final boolean hidden;
    public final Function0 leadingContent;
    /**
     * Five change-bit words, because Compose splits the bits of a call with this many parameters
     * over several ints.
     */
    public final int $changed;
    public final int $changed1;
    public final int $changed2;
    public final int $changed3;
    public final int $changed4;

    /**
     * Many parameters share a type: long runs of booleans, Function0 and Function1 values, and the
     * four doubles. A swapped argument therefore compiles and only shows up as wrong behaviour.
     */
    public SectionPanelWrapper(InputMode state, Function1 content, boolean enabled, boolean visible, EnhancedVisionState style, boolean selected, boolean expanded, boolean readOnly, Function0 onClick, Function1 header, Function0 onLongClick, Function0 onSwipe, boolean loading, Function1 footer, boolean closable, boolean dense, Function3 shape, Function0 onRetry, Function2 inner, boolean compact, double start, Function1 startContent, double middle, Function1 middleContent, double end, Function1 endContent, double extra, Function1 extraContent, Double startWidth, Double endWidth, Double minWidth, Double maxWidth, Function1 onValueChange, boolean checked, boolean highlighted, boolean searchable, Function0 onAction, boolean scrollable, boolean pinned, boolean hidden, Function0 leadingContent, int $changed, int $changed1, int $changed2, int $changed3, int $changed4) {
        this.state = state;
        this.content = content;
        this.enabled = enabled;
        this.visible = visible;
        this.style = style;
        this.selected = selected;
        this.expanded = expanded;
        this.readOnly = readOnly;
        this.onClick = onClick;
        this.header = header;
        this.onLongClick = onLongClick;
        this.onSwipe = onSwipe;
        this.loading = loading;
        this.footer = footer;
        this.closable = closable;
        this.dense = dense;
        this.shape = shape;
        this.onRetry = onRetry;
        this.inner = inner;
        this.compact = compact;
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
        this.onValueChange = onValueChange;
        this.checked = checked;
        this.highlighted = highlighted;
        this.searchable = searchable;
        this.onAction = onAction;
        this.scrollable = scrollable;
        this.pinned = pinned;
        this.hidden = hidden;
        this.leadingContent = leadingContent;
        this.$changed = $changed;
        this.$changed1 = $changed1;
        this.$changed2 = $changed2;
        this.$changed3 = $changed3;
        this.$changed4 = $changed4;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // Only the first word gets bit 0, the force flag, before updateChangedFlags.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
        // Words one to four are passed through updateChangedFlags without the force bit.
        int changedFlags1 = RecomposeScopeImplKt.updateChangedFlags(this.$changed1);
        int changedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.$changed2);
        int changedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.$changed3);
        int changedFlags4 = RecomposeScopeImplKt.updateChangedFlags(this.$changed4);
        boolean isHidden = this.hidden;
        Function0 leading = this.leadingContent;
        // The call mirrors the constructor's order, with the composer and the five flag words
        // appended last.
        ObservationBottomBarKt.ObservationBottomBar(this.state, this.content, this.enabled, this.visible, this.style, this.selected, this.expanded, this.readOnly, this.onClick, this.header, this.onLongClick, this.onSwipe, this.loading, this.footer, this.closable, this.dense, this.shape, this.onRetry, this.inner, this.compact, this.start, this.startContent, this.middle, this.middleContent, this.end, this.endContent, this.extra, this.extraContent, this.startWidth, this.endWidth, this.minWidth, this.maxWidth, this.onValueChange, this.checked, this.highlighted, this.searchable, this.onAction, this.scrollable, this.pinned, isHidden, leading, composer, changedFlags, changedFlags1, changedFlags2, changedFlags3, changedFlags4);
        return Unit.INSTANCE;
    }
}
