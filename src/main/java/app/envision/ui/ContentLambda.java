/*
 * Compose callback that re-runs one of three composables with the stored int value and the stored
 * flags, chosen by kind. Kind 0 calls EnvisionLoopVideoPlayer, kind 1 calls ClusterBubble, and
 * kind 2 or any other kind calls ShowFloatingOverlay. Each branch ORs 1 into the flags, passes
 * them through updateChangedFlags and returns Unit.
 */
package app.envision.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;

import app.home.FloatingOverlayKt;

import kotlin.jvm.functions.Function2;

import app.ui.maps.UniClusteredMapKt;

public final class ContentLambda implements Function2 {
    public final int kind;
    public final int value;
    public final int flags;

    /**
     * Arguments arrive as value, flags, kind, which is not the field order, so a caller that mixes
     * them up reaches the wrong branch.
     */
    public ContentLambda(int value, int flags, int kind) {
        this.kind = kind;
        this.value = value;
        this.flags = flags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        int kind = this.kind;
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // The Integer argument is only unboxed and then ignored. For example, kind 0 with value 3
        // and flags 0 calls EnvisionLoopVideoPlayer(3, composer, updateChangedFlags(1)).
        switch (kind) {
            case 0: {
                int flags = this.flags;
                int value = this.value;
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                EnvisionCalibrationVideoCardKt.EnvisionLoopVideoPlayer(value, composer, iUpdateChangedFlags);
                return Unit.INSTANCE;
            }
            case 1: {
                int value = this.value;
                int flags = this.flags;
                int iUpdateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                UniClusteredMapKt.ClusterBubble(value, composer, iUpdateChangedFlags2);
                return Unit.INSTANCE;
            }
            case 2: {
                int value = this.value;
                int flags = this.flags;
                int iUpdateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                FloatingOverlayKt.ShowFloatingOverlay(value, composer, iUpdateChangedFlags3);
                return Unit.INSTANCE;
            }
            default: {
                int flags = this.flags;
                int value = this.value;
                int iUpdateChangedFlags4 = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                FloatingOverlayKt.ShowFloatingOverlay(value, composer, iUpdateChangedFlags4);
                return Unit.INSTANCE;
            }
        }
    }
}
