/*
 * Re-invokes uniHubScreen with the twelve values captured at construction: eight callbacks, the
 * modifier and the scroll state, followed by the changed and default masks. Compose calls invoke
 * with a Composer and an int that is read but not used. Only changedFlags is altered before the
 * call: its low bit is set so the screen runs again. defaultFlags is passed through as given, so
 * parameters that started with defaults keep them on every re-run.
 */
package app.ui.hub;

import androidx.compose.foundation.ScrollState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class ScrollPanelContent implements Function2 {

    public final int changedFlags;
    public final int defaultFlags;
    public final ScrollState scrollState;

    public final Function0 onBack;
    public final Function0 onNext;
    public final Function0 onPrevious;
    public final Function0 onRetry;
    public final Modifier modifier;
    public final Function1 onDismiss;
    public final Function1 onRefresh;
    public final Function1 onSelect;
    public final Function1 pageState;

    /**
     * The constructor's parameter order matches the uniHubScreen argument order, so callers must
     * pass callbacks in exactly that sequence.
     */
    public ScrollPanelContent(Function0 onPrevious, Function0 onNext, Function1 pageState,
                              Function1 onSelect, Function1 onRefresh, Function1 onDismiss,
                              Function0 onBack, Function0 onRetry, Modifier modifier, ScrollState scrollState,
                              int changedFlags, int defaultFlags) {
        this.onPrevious = onPrevious;
        this.onNext = onNext;
        this.pageState = pageState;
        this.onSelect = onSelect;
        this.onRefresh = onRefresh;
        this.onDismiss = onDismiss;
        this.onBack = onBack;
        this.onRetry = onRetry;
        this.modifier = modifier;
        this.scrollState = scrollState;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object o1, Object o2) {
        Composer composer = (Composer) o1;
        ((Integer) o2).intValue();
        // For example, a saved mask of 6 becomes 7 before updateChangedFlags.
        int changed = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
        int defaults = defaultFlags;
        UniHubScreenKt.uniHubScreen(
                onPrevious, onNext, pageState, onSelect, onRefresh, onDismiss,
                onBack, onRetry, modifier, scrollState,
                composer, changed, defaults);
        return Unit.INSTANCE;
    }
}
