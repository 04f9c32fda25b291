/*
 * Recomposition callback that re-invokes one of three orientation layouts with the arguments it
 * captured. kind picks the layout: 0 gives portraitLayout, 1 gives tabletLayout, and any other
 * value gives landscapeLayout. All three receive the same modifier, content and three callbacks,
 * plus the Composer supplied by the runtime and change flags refreshed on each call.
 */
package app.observation.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class DispatchComposable implements Function2 {

    // Selects which layout composable is recomposed.
    public final int kind;

    public final Modifier.Companion modifier;

    public final kotlin.jvm.functions.Function2 content;

    public final Function0 onFirst;

    public final Function0 onSecond;

    public final Function0 onThird;

    /**
     * Change bits captured from the original call; every recomposition passes them back through
     * updateChangedFlags.
     */
    public final int flags;

    /**
     * Parameter i is stored as flags and i2 as kind, so callers pass the flag bits before the
     * layout selector.
     */
    public DispatchComposable(
            Modifier.Companion companion,
            kotlin.jvm.functions.Function2 twoArgFunction,
            Function0 function0,
            Function0 function02,
            Function0 function03,
            int i,
            int i2) {
        this.kind = i2;
        this.modifier = companion;
        this.content = twoArgFunction;
        this.onFirst = function0;
        this.onSecond = function02;
        this.onThird = function03;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // OR-ing in 1 sets the low bit, which the Compose runtime reads as a forced
                // recomposition. The Integer argument from the runtime is unboxed and dropped in
                // favour of the stored flags.
                int i = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                Modifier.Companion companion = this.modifier;
                kotlin.jvm.functions.Function2 twoArgFunction = this.content;
                Function0 function0 = this.onFirst;
                Function0 function02 = this.onSecond;
                Function0 function03 = this.onThird;
                ObservationOrientationKt.portraitLayout(companion, twoArgFunction, function0, function02, function03, composer, i);
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                int i2 = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                Modifier.Companion companion2 = this.modifier;
                kotlin.jvm.functions.Function2 twoArgFunction2 = this.content;
                Function0 function04 = this.onFirst;
                Function0 function05 = this.onSecond;
                Function0 function06 = this.onThird;
                // Case 1 reaches the tablet variant with identical arguments, so changing kind
                // changes only which layout function runs.
                ObservationOrientationKt.tabletLayout(companion2, twoArgFunction2, function04, function05, function06, composer2, i2);
                return Unit.INSTANCE;
            default:
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).intValue();
                int i3 = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                Modifier.Companion companion3 = this.modifier;
                kotlin.jvm.functions.Function2 twoArgFunction3 = this.content;
                Function0 function07 = this.onFirst;
                Function0 function08 = this.onSecond;
                Function0 function09 = this.onThird;
                // Default covers kind 2 and every other value, so an unexpected kind still renders
                // the landscape layout rather than failing.
                ObservationOrientationKt.landscapeLayout(companion3, twoArgFunction3, function07, function08, function09, composer3, i3);
                return Unit.INSTANCE;
        }
    }
}
