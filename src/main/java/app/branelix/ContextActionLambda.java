/*
 * Serves as the restart callback Compose invokes with a Composer and an int. It re-enters one of
 * two bottom bar composables with the captured Context, action callback and change mask: mode 0
 * calls infoAndLinkBottomBar, and every other value calls successBottomBar.
 */
package app.branelix;

import android.content.Context;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;

/**
 * Restarts a bottom bar composable that takes a context and an action; {@code mode} selects which one.
 */
public final class ContextActionLambda implements Function2 {
    public final int mode;
    public final Context context;
    public final Function0 onAction;
    /**
     * Change mask from the original call; invoke reuses it rather than the int Compose passes in.
     */
    public final int flags;

    public ContextActionLambda(Context context, Function0 function0, int i, int i2) {
        this.mode = i2;
        this.context = context;
        this.onAction = function0;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                // OR-ing in 1 sets the lowest bit, which Compose-generated code reads as the force
                // flag, so the composable re-runs instead of skipping; e.g. a stored mask of 6
                // becomes 7 before updateChangedFlags.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                EnvisionFirmwareUpdateScreenKt.infoAndLinkBottomBar(this.context, this.onAction, composer, updateChangedFlags);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                ((Number) obj2).intValue();
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                EnvisionFirmwareUpdateScreenKt.successBottomBar(this.context, this.onAction, composer2, updateChangedFlags2);
                return Unit.INSTANCE;
        }
    }
}
