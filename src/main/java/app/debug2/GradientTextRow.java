/*
 * Replays one NotificationPreviewHalf call with the brush, label, colour, enabled flag and
 * modifier it was built with, so Compose can repeat it on recomposition.
 */
package app.debug2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Brush;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class GradientTextRow implements Function2 {
    public final Brush brush;
    public final String label;
    /**
     * A packed colour value held as a long and handed through unchanged.
     */
    public final long color;
    public final boolean enabled;
    public final Modifier modifier;
    public final int changedFlags;

    public GradientTextRow(Brush brush, String label, long color, boolean enabled, Modifier modifier, int changedFlags) {
        this.brush = brush;
        this.label = label;
        this.color = color;
        this.enabled = enabled;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object $composer, Object $changed) {
        Composer composer = (Composer) $composer;
        ((Integer) $changed).getClass();
        // The incoming changed value is only unboxed; the mask passed on is changedFlags with bit
        // 0 set.
        int $changedx = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 0x1);
        NotificationPreviewView.NotificationPreviewHalf(brush, label, color, enabled, modifier, composer, $changedx);
        return Unit.INSTANCE;
    }
}
