/*
 * Re-invokes one of two screen composables with the arguments it captured, as a Function2 of a
 * composer and an Integer. The constructor taking (Function1, Function0, Function1, int) sets
 * $r8$classId to 1, which leads to UniSensorCalibrationScreen. The one taking (Function1,
 * Function1, Function0, int) sets 0, which leads to UniDirectDownloadScreen. Both branches pass
 * the onDismiss, content and action$delegate fields in the same order.
 */
package app.settings3;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ContentRecomposeCall implements Function2 {
    public final int $r8$classId;
    public final Function1 action$delegate;
    public final int $changed$iv;
    public final Function1 content;
    public final Function0 onDismiss;

    /**
     * Only the parameter order, not a tag argument, tells the two constructors apart. Here the
     * second Function1 is stored as action$delegate.
     */
    public ContentRecomposeCall(Function1 oneArgFunction, Function0 function0, Function1 oneArgFunction2, int i) {
        this.$r8$classId = 1;
        this.onDismiss = function0;
        this.content = oneArgFunction;
        this.action$delegate = oneArgFunction2;
        this.$changed$iv = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The Integer argument is only cast and null-checked. The flags passed on come from the
        // captured $changed$iv instead.
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        switch (this.$r8$classId) {
            case 0:
                // Bit 1 is forced on before updateChangedFlags. A captured value of 6 goes in as
                // 7, and a captured 7 stays 7.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$changed$iv | 1);
                Function1 content = this.content;
                Function1 action$delegate = this.action$delegate;
                UniDirectDownloadScreenKt.UniDirectDownloadScreen(updateChangedFlags, composer, this.onDismiss, content, action$delegate);
                return Unit.INSTANCE;
            default:
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.$changed$iv | 1);
                Function0 function0 = this.onDismiss;
                Function1 eventDispatcher = this.action$delegate;
                UniSensorCalibrationScreenKt.UniSensorCalibrationScreen(updateChangedFlags2, composer, function0, this.content, eventDispatcher);
                return Unit.INSTANCE;
        }
    }

    /**
     * Sets $r8$classId to 0, so invoke takes the direct-download branch.
     */
    public ContentRecomposeCall(Function1 oneArgFunction, Function1 oneArgFunction2, Function0 function0, int i) {
        this.$r8$classId = 0;
        this.content = oneArgFunction;
        this.action$delegate = oneArgFunction2;
        this.onDismiss = function0;
        this.$changed$iv = i;
    }
}
