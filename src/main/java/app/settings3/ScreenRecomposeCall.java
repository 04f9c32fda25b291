/*
 * Re-invokes one of two sheet composables with captured arguments, as a Function2 of a composer
 * and an Integer. The constructor taking (Function2, Function0, int) sets $r8$classId to 0, which
 * calls DeviceSettingsComposables.takeControlSheet. The one taking (Function0, Function2, int)
 * sets 1, which calls LocationScreenKt.goToCoordinatesSheet. Both branches pass the same fields in
 * the same order.
 */
package app.settings3;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.ui.location.LocationScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ScreenRecomposeCall implements Function2 {
    public final int $r8$classId;
    public final Function2 $content;
    public final Function0 $onDismiss;
    public final int $changed$iv;

    /**
     * Only the parameter order tells this constructor apart from the other one.
     */
    public ScreenRecomposeCall(Function2 twoArgFunction, Function0 function0, int i) {
        this.$r8$classId = 0;
        this.$content = twoArgFunction;
        this.$onDismiss = function0;
        this.$changed$iv = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The Integer argument is unboxed and discarded, so a null there throws. The flags passed
        // on come from $changed$iv.
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        switch (this.$r8$classId) {
            case 0:
                // Bit 1 is set before the flags pass through updateChangedFlags, the same way in
                // both branches.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$changed$iv | 1);
                Function2 twoArgFunction = this.$content;
                DeviceSettingsComposables.takeControlSheet(updateChangedFlags, composer, this.$onDismiss, twoArgFunction);
                return Unit.INSTANCE;
            default:
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.$changed$iv | 1);
                LocationScreenKt.goToCoordinatesSheet(updateChangedFlags2, composer, this.$onDismiss, this.$content);
                return Unit.INSTANCE;
        }
    }

    /**
     * Selects the coordinates-sheet branch.
     */
    public ScreenRecomposeCall(Function0 function0, Function2 twoArgFunction, int i) {
        this.$r8$classId = 1;
        this.$onDismiss = function0;
        this.$content = twoArgFunction;
        this.$changed$iv = i;
    }
}
