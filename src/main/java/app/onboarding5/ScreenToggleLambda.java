/*
 * Restart callback for two bars that each take an enabled flag and two callbacks. Kind 0 redraws
 * the onboarding top-bar buttons; any other kind redraws
 * DeviceSettingsComposables.masterControlBar. Both branches pass enabled, onPrimary and
 * onSecondary in that order.
 */
package app.onboarding5;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import app.settings3.DeviceSettingsComposables;

import kotlin.jvm.functions.Function0;

public final class ScreenToggleLambda implements Function2 {
    public final Function0 onPrimary;
    public final Function0 onSecondary;
    public final int kind;
    public final boolean enabled;
    public final int changedFlags;

    /**
     * The fourth argument is the changed flags and the fifth selects the branch. For example,
     * (true, a, b, flags, 0) draws topBarButtons with a as the primary callback.
     */
    public ScreenToggleLambda(boolean z, Function0 function0, Function0 function02, int i, int i2) {
        this.kind = i2;
        this.enabled = z;
        this.onPrimary = function0;
        this.onSecondary = function02;
        this.changedFlags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        Composer composer = (Composer) obj;
        Integer num = (Integer) obj2;
        switch (i) {
            case 0:
                // Both branches only touch the Integer argument, which throws on null; its value
                // is not used.
                num.intValue();
                // Bit 0 is set so the bar is forced to redraw, then the runtime adapts the flags.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                Function0 function0 = this.onPrimary;
                EnvisionOnboardingViewKt.topBarButtons(this.enabled, function0, this.onSecondary, composer, updateChangedFlags);
                return Unit.INSTANCE;
            default:
                num.getClass();
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                Function0 function02 = this.onPrimary;
                Function0 function03 = this.onSecondary;
                DeviceSettingsComposables.masterControlBar(this.enabled, function02, function03, composer, updateChangedFlags2);
                return Unit.INSTANCE;
        }
    }
}
