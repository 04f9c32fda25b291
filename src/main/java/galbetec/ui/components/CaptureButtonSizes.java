/*
 * Reruns one of two device composables with a stored device, callback and changed mask, and
 * variant picks which one. Variant 0 draws ObserveDeviceRow and any other value draws
 * SuccessContent. Both branches take the composer from the first argument, force the rerun by
 * ORing bit 0 into the stored mask, and return Unit.
 */
package galbetec.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import device.UniDevice;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

import addDevice.AddDeviceScreenKt;

import kotlin.jvm.functions.Function0;

public final class CaptureButtonSizes implements Function2 {

    public final UniDevice device;
    public final Function0 callback;
    public final int changedFlags;
    /**
     * Only 0 is tested, so 1, 2 or a negative value all go to SuccessContent.
     */
    public final int variant;

    public CaptureButtonSizes(UniDevice uniDevice, Function0 function0, int changedFlags, int variant) {
        this.variant = variant;
        this.device = uniDevice;
        this.callback = function0;
        this.changedFlags = changedFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                ObserveDeviceSelectionKt.ObserveDeviceRow(this.device, this.callback, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                AddDeviceScreenKt.SuccessContent(this.device, this.callback, composer2, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
        }
    }
}
