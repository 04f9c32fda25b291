/*
 * Re-runs one of three science mission screens with the same view model when its recompose scope
 * fires. Kind 0 selects ScienceStartMission, kind 1 selects ScienceManualParameters and any other
 * kind selects ScienceManualGoto. The composer cast and Integer check happen once before the
 * switch. Each branch then forces flags with bit 0 and re-encodes it with updateChangedFlags.
 */
package app.science.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import app.science.mission.ScienceMissionViewModel;

/**
 * Recomposition callback for the science mission sub-screens (start, manual parameters,
 * manual goto). Kind selects which screen to invoke again with the updated `$changed` flags.
 */
public final class SwitchableComposable implements Function2 {
    public final int kind;
    /**
     * Apart from the composer and the mask, the view model is the only argument the three screens
     * receive.
     */
    public final ScienceMissionViewModel state;
    public final int flags;

    public SwitchableComposable(ScienceMissionViewModel state, int flags, int kind) {
        this.kind = kind;
        this.state = state;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object p2) {
        // The second argument is only checked below to be a non-null Integer, and the screens get
        // their mask from flags instead.
        Composer composer1 = (Composer) composer;
        ((Integer) p2).getClass();
        switch (kind) {
            case 0: {
                int stablePart = flags | 1;
                int $changed = RecomposeScopeImplKt.updateChangedFlags(stablePart);
                ScienceMissionViewKt.ScienceStartMission(state, composer1, $changed);
                return Unit.INSTANCE;
            }
            case 1: {
                int stablePart = flags | 1;
                int $changed = RecomposeScopeImplKt.updateChangedFlags(stablePart);
                ScienceMissionViewKt.ScienceManualParameters(state, composer1, $changed);
                return Unit.INSTANCE;
            }
            default: {
                int stablePart = flags | 1;
                int $changed = RecomposeScopeImplKt.updateChangedFlags(stablePart);
                ScienceMissionViewKt.ScienceManualGoto(state, composer1, $changed);
                return Unit.INSTANCE;
            }
        }
    }
}
