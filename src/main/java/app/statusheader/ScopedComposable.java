/*
 * Restart lambda that re-invokes modeRail with the captured UUID and modifier. It sets the lowest
 * bit of the captured change flags and passes 0 as the last argument. Both kinds make the same
 * call.
 */
package app.statusheader;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import java.util.UUID;

public final class ScopedComposable implements Function2 {
    public final UUID sessionUuid;
    public final Modifier modifier;
    public final int flags;
    public final int kind;

    public ScopedComposable(UUID uuid, Modifier modifier, int flags, int kind) {
        this.kind = kind;
        this.sessionUuid = uuid;
        this.modifier = modifier;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // The runtime's changed value is only type-checked and otherwise ignored.
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        switch (this.kind) {
            case 0:
                ModeRailKt.modeRail(this.sessionUuid, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), 0);
                return Unit.INSTANCE;
            default:
                ModeRailKt.modeRail(this.sessionUuid, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), 0);
                return Unit.INSTANCE;
        }
    }
}
