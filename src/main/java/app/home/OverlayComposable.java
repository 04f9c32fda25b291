/*
 * Captures the arguments of one UniFloatingOverlayKt.UniFloatingOverlay call and replays that call
 * when it is invoked with a Composer. Values go on by position, not by field name, so the
 * constructor, field and argument orders must match. The constructor's last two ints land in
 * $$changed and then $$default.
 */
package app.home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

import device.UniDevice;

public final class OverlayComposable implements Function2 {
    public final UniDevice $device;
    public final boolean $latitude;
    public final Double $toolbarOpacity;
    public final float $offsetX;
    public final float $offsetY;
    public final boolean $showClose;
    public final boolean $showPip;
    public final boolean $visibility;
    public final String $expanded;
    public final boolean $changed;
    public final int $$default;
    public final int $$changed;

    public OverlayComposable(UniDevice uniDevice, boolean z, Double d, float f, float f2, boolean z2, boolean z3, boolean z4, String str, boolean z5, int i, int i2) {
        this.$device = uniDevice;
        this.$latitude = z;
        this.$toolbarOpacity = d;
        this.$offsetX = f;
        this.$offsetY = f2;
        this.$showClose = z2;
        this.$showPip = z3;
        this.$visibility = z4;
        this.$expanded = str;
        this.$changed = z5;
        this.$$changed = i;
        this.$$default = i2;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer composer2 = (Composer) composer;
        ((Integer) changed).intValue();
        // Only $$changed gets bit 0 set and passes through updateChangedFlags. $$default goes on
        // unchanged, and the incoming changed value is ignored.
        int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        boolean z = this.$changed;
        int i = this.$$default;
        UniFloatingOverlayKt.UniFloatingOverlay(this.$device, this.$latitude, this.$toolbarOpacity, this.$offsetX, this.$offsetY, this.$showClose, this.$showPip, this.$visibility, this.$expanded, z, composer2, iUpdateChangedFlags, i);
        return Unit.INSTANCE;
    }
}
