package galbetec.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import app.data.geo.InstrumentType;

import app.compose.lambda2.TwoArgFunction;

import app2.UnitValue;

/**
 * Replays UniDeviceBadgesRow with the captured model, modifier and sizes. The second argument
 * passed to invoke is ignored.
 */
public final class FloatComposeInvoker implements TwoArgFunction {
    public final float height;
    public final InstrumentType model;
    public final Modifier.Companion modifier;
    public final int changedFlags;
    public final int defaultFlags;
    public final float width;

    public FloatComposeInvoker(InstrumentType model, Modifier.Companion modifier, float width, float height, int changedFlags, int defaultFlags) {
        this.model = model;
        this.modifier = modifier;
        this.width = width;
        this.height = height;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override // app.compose.lambda2.TwoArgFunction
    public final Object invoke(Object obj, Object obj2) {
        // Only changedFlags gets bit 0 forced. defaultFlags is passed unchanged, so parameters
        // that used their defaults keep doing so.
        DeviceBadges.UniDeviceBadgesRow(this.model, this.modifier, this.width, this.height, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultFlags);
        return UnitValue.INSTANCE;
    }
}
