/*
 * Composable content that draws UniCircularProgress with a stored modifier, thickness, color,
 * style and two flag words, ignoring the flags it receives.
 */
package app.ui.layout;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class SizedModifierContent implements Function2 {
    public final long color;
    public final float size;

    public final Modifier modifier;
    public final int style;
    public final int changedFlags;
    public final int defaultFlags;

    /**
     * circularThickness is stored as size and n as changedFlags, which invoke later adjusts.
     */
    public SizedModifierContent(final Modifier modifier1, final float circularThickness, final long color, final int style1, final int n, final int defaultFlags) {
        this.color = color;
        this.size = circularThickness;
        this.modifier = modifier1;
        this.style = style1;
        this.changedFlags = n;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        final Composer composer = (Composer) o;
        ((Number) o2).intValue();
        // Bit 0 forces the progress composable to run. The composer goes before the changed flags
        // and defaultFlags after them.
        final int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
        // Every invocation passes the same stored values, so repeated calls draw the same
        // indicator.
        CircularProgressKt.UniCircularProgress(modifier, size, color, style, composer, updateChangedFlags, defaultFlags);
        return Unit.INSTANCE;
    }
}
