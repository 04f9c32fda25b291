/*
 * Replays one of two screen composables that each take a window size and one callback. Variant 0
 * calls AcceptMarketingEmail and any other value calls AccountOkView; both get the stored changed
 * mask with bit 0 set.
 */
package ui.login.view;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.jvm.functions.Function2;
import app.onboarding2.UniWindowSize;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class ComposableWithCallback implements Function2 {

    // Selects which screen this lambda recomposes.
    public final int variant;

    public final Function0 action;
    public final UniWindowSize windowSize;
    public final int changed;

    /**
     * The last two ints are the changed mask first and the variant second.
     */
    public ComposableWithCallback(UniWindowSize windowSize, Function0 function0, int i, int i2) {
        this.variant = i2;
        this.windowSize = windowSize;
        this.action = function0;
        this.changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The casts run before the switch, so a wrong Composer type or a null or non-Integer
        // second argument throws in either variant.
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        switch (this.variant) {
            case 0:
                // ORing 1 forces the callee to recompose, so a stored mask of 2 is passed on as 3
                // before updateChangedFlags adjusts it.
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                AcceptMarketingEmailKt.AcceptMarketingEmail(this.windowSize, this.action, composer, changedFlags);
                return Unit.INSTANCE;
            default:
                int changedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                AccountOkViewKt.AccountOkView(this.windowSize, this.action, composer, changedFlags2);
                return Unit.INSTANCE;
        }
    }
}
