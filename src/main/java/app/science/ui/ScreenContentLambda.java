/*
 * Captures every argument of TakeDarkFrameView, including its texts, size, level and three
 * callbacks, so the recompose scope can call it again with the same values. The incoming changed
 * Integer is unboxed and then discarded. The stored changedFlags is forced with bit 0 and
 * re-encoded before the call.
 */
package app.science.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Single-method Function2 wrapper that invokes TakeDarkFrameView with all its
 * args plus the $changed flags forwarded.
 */
public final class ScreenContentLambda implements Function2 {
    public final String label;
    public final float size;
    public final Function0 onClick;
    public final String subtitle;
    public final boolean enabled;
    /**
     * The $changed mask recorded from the original call, which is reused here in place of the
     * value the scope passes to invoke.
     */
    public final int changedFlags;
    public final String title;
    public final Function0 onAction;
    public final Function0 onAltAction;
    /**
     * Passed through unchanged as an ordinary int argument after size.
     */
    public final int level;

    public ScreenContentLambda(Function0 onClick, String label, boolean enabled, Function0 onAction, Function0 onAltAction, String subtitle, String title, float size, int level, int changedFlags) {
        this.onClick = onClick;
        this.label = label;
        this.enabled = enabled;
        this.onAction = onAction;
        this.onAltAction = onAltAction;
        this.subtitle = subtitle;
        this.title = title;
        this.size = size;
        this.level = level;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer c = (Composer) composer;
        ((Integer) changed).intValue();
        int delegating = changedFlags | 1;
        int $changed = RecomposeScopeImplKt.updateChangedFlags(delegating);
        ScienceMissionViewKt.TakeDarkFrameView(onClick, label, enabled, onAction, onAltAction, subtitle, title, size, level, c, $changed);
        return Unit.INSTANCE;
    }
}
