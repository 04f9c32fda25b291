/*
 * Compose callback that keeps every BatteryIcon argument; when invoked with a Composer, it replays
 * that call and returns Unit.
 */
package ui.device;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

public final class ToggleLambda implements Function2 {
    public final double scale;
    public final Modifier modifier;
    public final boolean enabled;
    public final int changedFlags;
    public final long activeColor;
    public final long inactiveColor;

    /**
     * The parameter order differs from the field order, because both colors come before
     * changedFlags.
     */
    public ToggleLambda(double scale, Modifier modifier, boolean enabled, long activeColor, long inactiveColor, int changedFlags) {
        this.scale = scale;
        this.modifier = modifier;
        this.enabled = enabled;
        this.activeColor = activeColor;
        this.inactiveColor = inactiveColor;
        this.changedFlags = changedFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // The Integer argument is only cast and never read. The stored changedFlags get bit 1 set,
        // pass through updateChangedFlags, and go last, after the composer.
        int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        long activeColor = this.activeColor;
        long inactiveColor = this.inactiveColor;
        BatteryIconKt.BatteryIcon(this.scale, this.modifier, this.enabled, activeColor, inactiveColor, composer, iUpdateChangedFlags);
        return Unit.INSTANCE;
    }
}
