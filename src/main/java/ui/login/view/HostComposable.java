/*
 * Replays one of two body composables that take only a window size. Variant 0 calls the
 * AcceptMarketingEmailKt body and any other value calls the AccountOkViewKt body, each with the
 * stored changed mask plus bit 0.
 */
package ui.login.view;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.jvm.functions.Function2;
import app.onboarding2.UniWindowSize;
import kotlin.Unit;

public final class HostComposable implements Function2 {

    // Selects which body this lambda recomposes.
    public final int variant;

    public final int changed;

    public final UniWindowSize windowSize;

    /**
     * i is the changed mask and i2 the variant, in that order.
     */
    public HostComposable(UniWindowSize windowSize, int i, int i2) {
        this.variant = i2;
        this.windowSize = windowSize;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Both arguments are cast before the switch, so bad input fails the same way for either
        // variant.
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        switch (this.variant) {
            case 0:
                // Bit 0 forces recomposition of the body; a stored mask of 0 is passed on as 1
                // before updateChangedFlags adjusts it.
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                AcceptMarketingEmailKt.Body(this.windowSize, composer, changedFlags);
                return Unit.INSTANCE;
            default:
                int changedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                AccountOkViewKt.Body(this.windowSize, composer, changedFlags2);
                return Unit.INSTANCE;
        }
    }
}
