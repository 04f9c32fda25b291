/*
 * Recomposition lambda for IconToggleButtonKt.IconToggleButton: it keeps an icon resource id,
 * checked and enabled flags, a modifier, two stroke widths, a click callback and two masks, and
 * invoke redraws the button with the Composer it is given.
 */
package observation.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function0;

public final class IndicatorLambda implements kotlin.jvm.functions.Function2
{
    public final int iconRes;
    public final boolean checked;
    public final Modifier modifier;
    /**
     * Two adjacent floats; their order in the call decides which width is thin and which is thick.
     */
    public final float thinStrokeWidth;
    public final float thickStrokeWidth;
    public final boolean enabled;
    public final Function0 onClick;
    public final int changed;
    public final int changedDefault;

    public IndicatorLambda(int iconRes, boolean checked, Modifier modifier,
                           float thinStrokeWidth, float thickStrokeWidth, boolean enabled,
                           Function0 onClick, int changed, int changedDefault)
    {
        this.iconRes = iconRes;
        this.checked = checked;
        this.modifier = modifier;
        this.thinStrokeWidth = thinStrokeWidth;
        this.thickStrokeWidth = thickStrokeWidth;
        this.enabled = enabled;
        this.onClick = onClick;
        this.changed = changed;
        this.changedDefault = changedDefault;
    }

    @Override
    public final Object invoke(Object o, Object param)
    {
        Composer $composer = (Composer) o;
        ((Integer) param).getClass();
        // Only the first mask gets the force bit and goes through updateChangedFlags.
        int $changed = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        Function0 onClick = this.onClick;
        // The second mask is passed on exactly as captured, with no normalising.
        int changedDefault = this.changedDefault;
        IconToggleButtonKt.IconToggleButton(this.iconRes, this.checked, this.modifier,
            this.thinStrokeWidth, this.thickStrokeWidth, this.enabled, onClick,
            $composer, $changed, changedDefault);
        return kotlin.Unit.INSTANCE;
    }
}
