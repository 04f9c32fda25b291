/*
 * Recomposition lambda for RulerSliderKt.rulerSlider: the constructor captures every slider
 * argument plus the two change masks, and each invoke with a Composer replays the call with the
 * same values. The Integer argument is cast but not read, so a non-Integer raises
 * ClassCastException.
 */
package observation.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class ButtonGroupLambda implements kotlin.jvm.functions.Function2
{
    public final double minValue;
    public final double maxValue;
    public final kotlin.jvm.functions.Function1 onValueChange;
    public final Modifier modifier;
    public final double step;
    public final String label;
    public final int ticks;
    public final double value;
    public final kotlin.jvm.functions.Function1 onValueChangeFinished;
    public final boolean enabled;
    public final kotlin.jvm.functions.Function1 onSlideStart;
    public final kotlin.jvm.functions.Function1 onSlideEnd;
    public final boolean readOnly;
    /**
     * Change mask from the original call; invoke adds the force bit before reusing it.
     */
    public final int changed;
    /**
     * Second mask, normalised by updateChangedFlags without adding bit 0.
     */
    public final int changedDefault;

    public ButtonGroupLambda(double minValue, double maxValue, kotlin.jvm.functions.Function1 onValueChange,
                             Modifier modifier, double step, String label, int ticks,
                             double value, kotlin.jvm.functions.Function1 onValueChangeFinished, boolean enabled,
                             kotlin.jvm.functions.Function1 onSlideStart, kotlin.jvm.functions.Function1 onSlideEnd,
                             boolean readOnly, int changed, int changedDefault)
    {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.onValueChange = onValueChange;
        this.modifier = modifier;
        this.step = step;
        this.label = label;
        this.ticks = ticks;
        this.value = value;
        this.onValueChangeFinished = onValueChangeFinished;
        this.enabled = enabled;
        this.onSlideStart = onSlideStart;
        this.onSlideEnd = onSlideEnd;
        this.readOnly = readOnly;
        this.changed = changed;
        this.changedDefault = changedDefault;
    }

    @Override
    public final Object invoke(Object o, Object param)
    {
        Composer $composer = (Composer) o;
        ((Integer) param).getClass();
        // Bit 0 is forced on only in the first mask, so rulerSlider treats this pass as forced;
        // updateChangedFlags then normalises the remaining bits.
        int $changed = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        // The second mask goes through updateChangedFlags without the force bit, since only the
        // first mask carries it.
        int $changedDefault = RecomposeScopeImplKt.updateChangedFlags(this.changedDefault);
        // Argument order must match rulerSlider's signature, because three doubles and four kotlin.jvm.functions.Function1
        // values sit side by side.
        RulerSliderKt.rulerSlider(this.minValue, this.maxValue, this.onValueChange,
            this.modifier, this.step, this.label, this.ticks, this.value,
            this.onValueChangeFinished, this.enabled, this.onSlideStart, this.onSlideEnd,
            this.readOnly, $composer, $changed, $changedDefault);
        // Unit is the return value expected of a Function2 restart lambda.
        return kotlin.Unit.INSTANCE;
    }
}
