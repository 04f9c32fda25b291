/*
 * Captures the fourteen arguments and two flag words of one Colors.ScreenContent call so that
 * invoke, given a Composer, repeats that call with the same values. The incoming changed integer
 * is ignored, and the stored flag words are used instead.
 */
package app.bottombar;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.notification.CatalogType;
import kotlin.Unit;

import java.util.List;

import kotlin.jvm.functions.Function0;

public final class ScreenContentAdapter implements Function2 {
    public final Function0 onDismiss;
    public final Function1 dataSource;
    public final boolean error;
    public final boolean loading;
    public final Modifier modifier;
    public final Function0 onSelect;
    /**
     * This is the second flag word. Unlike changedFlags, it goes through updateChangedFlags
     * without 0x1 being ORed in first.
     */
    public final int changedFlags2;
    public final List items;
    public final boolean checkable;
    public final boolean searchable;
    public final boolean expanded;
    public final boolean scrollable;
    public final boolean closable;
    /**
     * This is the first flag word. invoke sets its low bit before passing it to
     * updateChangedFlags.
     */
    public final int changedFlags;
    public final CatalogType state;
    public final boolean dismissible;

    /**
     * Stores each argument as given. The list and the callbacks are kept by reference, so later
     * changes to the list are visible when invoke runs.
     */
    public ScreenContentAdapter(final List items, final CatalogType state, final boolean loading, final boolean error, final boolean expanded, final boolean searchable, final boolean closable, final boolean dismissible, final Function0 onDismiss, final boolean scrollable, final boolean checkable, final Function0 onSelect, final Function1 dataSource, final Modifier modifier, final int changedFlags, final int changedFlags2) {
        this.items = items;
        this.state = state;
        this.loading = loading;
        this.error = error;
        this.expanded = expanded;
        this.searchable = searchable;
        this.closable = closable;
        this.dismissible = dismissible;
        this.onDismiss = onDismiss;
        this.scrollable = scrollable;
        this.checkable = checkable;
        this.onSelect = onSelect;
        this.dataSource = dataSource;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        final Composer composer = (Composer) o;
        ((Integer) o2).getClass();
        // The incoming integer is only unboxed above, which throws on null, and its bits are
        // unused. The arguments go out in constructor order, with the Composer inserted just
        // before the two flag words.
        Colors.ScreenContent(this.items, this.state, this.loading, this.error, this.expanded, this.searchable, this.closable, this.dismissible, this.onDismiss, this.scrollable, this.checkable, this.onSelect, this.dataSource, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 0x1), RecomposeScopeImplKt.updateChangedFlags(this.changedFlags2));
        return Unit.INSTANCE;
    }
}
