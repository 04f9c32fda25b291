/*
 * Reruns UniDeviceBadgesRow with a stored instrument type, modifier, width, height and both masks.
 * It acts as a Compose restart function that takes the composer as its first argument.
 */
package galbetec.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import app.data.geo.InstrumentType;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

public final class FloatComposeInvoker implements Function2 {
    public final float height;
    public final InstrumentType model;
    public final Modifier.Companion modifier;
    public final int changedFlags;
    public final int defaultFlags;
    public final float width;

    /**
     * Width comes before height here, the reverse of the field declarations. Both reach the
     * composable in width, height order.
     */
    public FloatComposeInvoker(InstrumentType model, Modifier.Companion modifier, float width, float height, int changedFlags, int defaultFlags) {
        this.model = model;
        this.modifier = modifier;
        this.width = width;
        this.height = height;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The second argument is ignored. Bit 0 is ORed into the stored mask to force the rerun,
        // while defaultFlags passes through unchanged.
        DeviceBadges.UniDeviceBadgesRow(this.model, this.modifier, this.width, this.height, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultFlags);
        return Unit.INSTANCE;
    }
}
