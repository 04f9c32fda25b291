/*
 * Captures the arguments of TourPlayer.glassGlyphButton so that invoke can repeat the call with
 * the Composer it is handed. The int argument is unboxed and ignored, changedFlags gets its low
 * bit set and passes through updateChangedFlags, and changedFlags2 goes through unchanged.
 */
package app.ui.compose2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class ParamsContent implements Function2 {
    public final int style;
    public final float elevation;
    public final boolean enabled;
    public final Function0 onClick;
    public final String label;
    /**
     * The only mask that is normalised; changedFlags2 is forwarded exactly as given.
     */
    public final int changedFlags;
    public final int changedFlags2;

    public ParamsContent(int style, float elevation, boolean enabled, Function0 onClick, String label, int changedFlags, int changedFlags2) {
        this.style = style;
        this.elevation = elevation;
        this.enabled = enabled;
        this.onClick = onClick;
        this.label = label;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
    }

    @Override
    public final Object invoke(Object composer, Object i) {
        ((Integer) i).intValue();
        TourPlayer.glassGlyphButton(this.style, this.elevation, this.enabled, this.onClick, this.label, (Composer)composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.changedFlags2);
        return Unit.INSTANCE;
    }
}
