/*
 * Restart callback for the sky window controls. It captures the window, the enabled flag, the
 * modifier, the change callback, the bounds, the step and the interactive flag from one
 * UniSkyWindowControls call, and each invoke draws the controls again on the supplied Composer
 * with those same inputs.
 */
package app.ui3;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.data.geo.SkyWindow;
import kotlin.Unit;

public final class ValueSliderContent implements Function2 {
    public final SkyWindow value;
    public final boolean enabled;
    public final Modifier.Companion modifier;
    public final Function1 onValueChange;
    /**
     * Nullable bounds that reach UniSkyWindowControls unchanged, null included.
     */
    public final Float minValue;
    public final Float maxValue;
    /**
     * Passed through as is; this class does not check it for zero or a negative value.
     */
    public final float step;
    public final boolean interactive;
    public final int changedFlags;

    public ValueSliderContent(SkyWindow value, boolean enabled, Modifier.Companion modifier, Function1 onValueChange, Float minValue, Float maxValue, float step, boolean interactive, int changedFlags) {
        this.value = value;
        this.enabled = enabled;
        this.modifier = modifier;
        this.onValueChange = onValueChange;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.step = step;
        this.interactive = interactive;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Setting the lowest bit before updateChangedFlags forces the controls to run their body
        // again even when no argument changed.
        int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        float f = this.step;
        boolean z = this.interactive;
        // The trailing 0 is a constant second flag word, since this callback captures only one.
        UniSkyWindowControlsKtKt.UniSkyWindowControls(this.value, this.enabled, this.modifier, this.onValueChange, this.minValue, this.maxValue, f, z, composer, iUpdateChangedFlags, 0);
        return Unit.INSTANCE;
    }
}
