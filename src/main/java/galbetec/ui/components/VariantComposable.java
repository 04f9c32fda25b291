/*
 * Replays one of two composable calls when Compose restarts a scope, and the constructor used
 * decides which one. Variant 0 stores a String payload and calls bumpedAssetIcon. Variant 1 stores
 * Modifier.Companion and calls UniObservationCounters. invoke re-encodes the stored flags with bit
 * 0 set, casts the payload back, and passes duration and index through.
 */
package galbetec.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;

import observation.ui.components.ObservationCountersKt;

public final class VariantComposable implements Function2 {
    public final int variant;
    public final int index;
    /**
     * Held as Object because its type depends on the variant: String for 0, Modifier.Companion for
     * 1.
     */
    public final Object payload;
    public final long duration;
    public final int changeFlags;

    /**
     * Sets variant 0, so invoke later casts the payload to String.
     */
    public VariantComposable(int index, int changeFlags, long duration, String payload) {
        this.variant = 0;
        this.index = index;
        this.payload = payload;
        this.duration = duration;
        this.changeFlags = changeFlags;
    }

    /**
     * Sets variant 1, which invoke reaches through its default branch.
     */
    public VariantComposable(long duration, int index, Modifier.Companion payload, int changeFlags) {
        this.variant = 1;
        this.duration = duration;
        this.index = index;
        this.payload = payload;
        this.changeFlags = changeFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // Any value other than 0 takes the counters branch. Only the two constructors set the
        // variant, so the payload cast always matches.
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changeFlags | 1);
                int index = this.index;
                // Here index comes after the composer, not next to duration. The order has to
                // match bumpedAssetIcon's signature.
                GalbeTecActionsKt.bumpedAssetIcon((String) this.payload, this.duration, composer, index, updateChangedFlags);
                return Unit.INSTANCE;
            default:
                Composer counterComposer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                int counterChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changeFlags | 1);
                int counterIndex = this.index;
                Modifier.Companion payload = (Modifier.Companion) this.payload;
                // The counters call takes duration first and the composer fourth, unlike the icon
                // call above.
                ObservationCountersKt.UniObservationCounters(this.duration, counterIndex, payload, counterComposer, counterChangedFlags);
                return Unit.INSTANCE;
        }
    }
}
