/*
 * Restart lambda for a composable. When invoked with a Composer, it calls cardVideoPlayer for kind
 * 0 or DeviceIcon for any other kind, passing the captured value, enabled flag and change flags.
 */
package app.onboarding3;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.jvm.functions.Function2;

import app.hub.components.HubDeviceFilterButtonKt;

import kotlin.Unit;

public final class FlagComposable implements Function2 {
    public final int value;
    public final boolean enabled;
    public final int flags;
    public final int kind;

    public FlagComposable(int value, boolean enabled, int flags, int kind) {
        this.kind = kind;
        this.value = value;
        this.enabled = enabled;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // The runtime's changed argument is only cast to Integer as a type check. Its value is
        // ignored in favour of the captured flags.
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        switch (this.kind) {
            case 0:
                // The lowest bit is set before updateChangedFlags adjusts the word, so captured
                // flags of 6 go in as 7. The default branch does the same.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                OnboardingCarouselCardKt.cardVideoPlayer(this.enabled, composer, this.value, updateChangedFlags);
                return Unit.INSTANCE;
            default:
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                HubDeviceFilterButtonKt.DeviceIcon(this.enabled, composer, this.value, updatedFlags);
                return Unit.INSTANCE;
        }
    }
}
