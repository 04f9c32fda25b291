/*
 * Restart lambda that re-invokes a composable with the captured modifier, enabled flag and change
 * flags. Kind 0 calls OnboardingVideoPlayer, and any other kind calls ConnectionTipsView. The
 * first constructor fixes kind 0, and the second takes the kind explicitly.
 */
package app.onboarding3;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import app.ui2.ConnectionTipsViewKt;

public final class ToggleComposable implements Function2 {
    public final Modifier modifier;
    public final boolean enabled;
    public final int flags;
    public final int kind;

    public ToggleComposable(Modifier modifier, int flags, boolean enabled) {
        this.kind = 0;
        this.modifier = modifier;
        this.enabled = enabled;
        this.flags = flags;
    }

    public ToggleComposable(boolean enabled, Modifier modifier, int flags, int kind) {
        this.kind = kind;
        this.enabled = enabled;
        this.modifier = modifier;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // The runtime's changed argument is only type-checked. The captured flags are used
        // instead, with the lowest bit set before updateChangedFlags.
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        switch (this.kind) {
            case 0:
                OnboardingVideoPlayerKt.OnboardingVideoPlayer(RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), composer, this.modifier, this.enabled);
                return Unit.INSTANCE;
            case 1:
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                ConnectionTipsViewKt.ConnectionTipsView(updateChangedFlags, composer, this.modifier, this.enabled);
                return Unit.INSTANCE;
            // This is the same call as kind 1, with identical arguments.
            default:
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                ConnectionTipsViewKt.ConnectionTipsView(updatedFlags, composer, this.modifier, this.enabled);
                return Unit.INSTANCE;
        }
    }
}
