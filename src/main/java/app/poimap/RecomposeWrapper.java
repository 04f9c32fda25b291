/*
 * Two-argument function, taking a Composer and an Integer, that re-invokes one of three
 * composables with the stored deviceId and callback. Mode 0 calls controlScreen, mode 1 calls
 * PoiMapDialog, and any other mode calls PoiMapScreenContent. Each passes the stored changed
 * flags, with bit 0 set and run through updateChangedFlags, as the final argument.
 */
package app.poimap;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;

import deviceids.DeviceId;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.functions.Function2;

public final class RecomposeWrapper implements Function2 {
    public final int mode;
    public final DeviceId deviceId;
    public final Function0 callback;
    public final int changed;

    public RecomposeWrapper(DeviceId deviceId, Function0 function0, int i, int i2) {
        this.mode = i2;
        this.deviceId = deviceId;
        this.callback = function0;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int iUpdateChangedFlags;
        Composer composer = (Composer) obj;
        switch (this.mode) {
            case 0:
                ((Integer) obj2).intValue();
                Unit unitValue = Unit.INSTANCE;
                // Example: a stored changed value of 4 becomes 5 after the OR, so bit 0 is always
                // set before updateChangedFlags sees it.
                iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                EnvisionControlScreenKt.controlScreen(this.deviceId, this.callback, composer, iUpdateChangedFlags);
                return unitValue;
            case 1:
                ((Integer) obj2).intValue();
                iUpdateChangedFlags = this.changed;
                Unit unitValue2 = Unit.INSTANCE;
                int iUpdateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(iUpdateChangedFlags | 1);
                PoiMapScreen.PoiMapDialog(this.deviceId, this.callback, composer, iUpdateChangedFlags2);
                return unitValue2;
            default:
                ((Integer) obj2).intValue();
                Unit unitValue3 = Unit.INSTANCE;
                iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                PoiMapScreen.PoiMapScreenContent(this.deviceId, this.callback, composer, iUpdateChangedFlags);
                return unitValue3;
        }
    }
}
