package ui.login.view;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.compose.lambda2.TwoArgFunction;
import app.onboarding2.AppWindowSize;
import app2.UnitValue;

/**
 * Restart lambda for two body composables. Variant 0 redraws the marketing-email body; any other
 * value redraws the account-ok body.
 */
public final class HostComposable implements TwoArgFunction {

    // Selects which body this lambda recomposes.
    public final int variant;

    public final int changed;

    public final AppWindowSize windowSize;

    public HostComposable(AppWindowSize windowSize, int i, int i2) {
        this.variant = i2;
        this.windowSize = windowSize;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The boxed Integer is only checked for null. The flags come from the captured changed
        // value.
        switch (this.variant) {
            case 0:
                // Bit 0 is set so the restarted body runs as a forced recomposition instead of
                // skipping.
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                AcceptMarketingEmailKt.Body(this.windowSize, composer, changedFlags);
                return UnitValue.INSTANCE;
            default:
                int changedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                AccountOkViewKt.Body(this.windowSize, composer, changedFlags2);
                return UnitValue.INSTANCE;
        }
    }
}
