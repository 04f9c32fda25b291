/*
 * Recomposition lambda for IconToggleButtonKt.IconToggleButtonFor: it keeps an IconToggleState, a
 * selected flag, a modifier, two stroke widths, a click callback and one mask, and invoke redraws
 * the button with the Composer it is given.
 */
package observation.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import app.notification.IconToggleState;

import kotlin.jvm.functions.Function0;

public final class ToggleLambda implements kotlin.jvm.functions.Function2
{
    public final IconToggleState state;
    public final boolean selected;
    public final Modifier.Companion modifier;
    public final float thinStrokeWidth;
    public final float thickStrokeWidth;
    public final Function0 onClick;
    /**
     * The only change mask; no second mask is captured or passed.
     */
    public final int changed;

    public ToggleLambda(IconToggleState state, boolean selected, Modifier.Companion modifier,
                             float thinStrokeWidth, float thickStrokeWidth, Function0 onClick,
                             int changed)
    {
        this.state = state;
        this.selected = selected;
        this.modifier = modifier;
        this.thinStrokeWidth = thinStrokeWidth;
        this.thickStrokeWidth = thickStrokeWidth;
        this.onClick = onClick;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object o, Object param)
    {
        Composer $composer = (Composer) o;
        ((Integer) param).getClass();
        // Sets the force bit and normalises the mask with updateChangedFlags before the replay.
        int $changed = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        IconToggleState state = this.state;
        float thickStrokeWidth = this.thickStrokeWidth;
        Function0 onClick = this.onClick;
        // The two stroke widths are adjacent floats, so their order here decides which is thin and
        // which is thick.
        IconToggleButtonKt.IconToggleButtonFor(state, this.selected, this.modifier,
            this.thinStrokeWidth, thickStrokeWidth, onClick, $composer, $changed);
        return kotlin.Unit.INSTANCE;
    }
}
