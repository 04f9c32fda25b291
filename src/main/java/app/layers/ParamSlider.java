/*
 * Captures the eleven arguments of one UniVisibleSkyAreaSection.ContentSection call so the Compose
 * runtime can replay it. invoke receives the composer, passes every stored field back in the same
 * order, and adds the changed flags with bit 0 set.
 */
package app.layers;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.data.geo.SkyWindow;

import kotlin.Unit;

public final class ParamSlider implements Function2 {
    public final Float endValue;
    public final Function1 onCancel;
    public final Function1 onConfirm;
    public final Float startValue;
    public final SkyWindow content;
    public final int flags;
    public final String label;
    public final float spacing;
    public final boolean visible;
    public final boolean enabled;
    public final float width;

    /**
     * Stores each argument unchanged. The boxed Float bounds may be null and are passed on as
     * null.
     */
    public ParamSlider(boolean enabled, String label, SkyWindow content, Function1 onConfirm, Function1 onCancel, float width, Float startValue, Float endValue, float spacing, boolean visible, int flags) {
        this.enabled = enabled;
        this.label = label;
        this.content = content;
        this.onConfirm = onConfirm;
        this.onCancel = onCancel;
        this.width = width;
        this.startValue = startValue;
        this.endValue = endValue;
        this.spacing = spacing;
        this.visible = visible;
        this.flags = flags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // The target receives flags | 1 through updateChangedFlags. For example, flags 0 becomes 1
        // before the adjustment.
        UniVisibleSkyAreaSection.ContentSection(this.enabled, this.label, this.content, this.onConfirm, this.onCancel, this.width, this.startValue, this.endValue, this.spacing, this.visible, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
        return Unit.INSTANCE;
    }
}
