/*
 * Each invoke runs AzimutPickerView again on the given Composer. Nothing captured changes between
 * runs, so the picker always gets the range, bounds and callbacks this object was built with.
 */
package app.ui3;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

/**
 * Restart callback that redraws AzimutPickerView with the captured range, bounds and change
 * callbacks.
 */
public final class RangeInputContent implements Function2 {
    public final float startValue;
    public final float endValue;
    /**
     * Nullable bounds that reach AzimutPickerView unchanged, null included.
     */
    public final Float minValue;
    public final Float maxValue;
    public final Function1 onStartChange;
    public final Function1 onEndChange;
    /**
     * Typed as Modifier.Companion, so only the empty modifier can be captured.
     */
    public final Modifier.Companion modifier;
    public final int changedFlags;

    public RangeInputContent(float startValue, float endValue, Float minValue, Float maxValue, Function1 onStartChange, Function1 onEndChange, Modifier.Companion modifier, int changedFlags) {
        this.startValue = startValue;
        this.endValue = endValue;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.onStartChange = onStartChange;
        this.onEndChange = onEndChange;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Setting the lowest bit before updateChangedFlags marks the redraw as forced, so the
        // picker does not skip because its arguments are the same.
        int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        // The last argument is a constant 0 here rather than a captured value.
        AzimuthPickerKtKt.AzimutPickerView(this.startValue, this.endValue, this.minValue, this.maxValue, this.onStartChange, this.onEndChange, this.modifier, composer, iUpdateChangedFlags, 0);
        return Unit.INSTANCE;
    }
}
