package app.ui.hub;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.compose.lambda2.OneArgFunction;
import app.compose.lambda2.TwoArgFunction;
import app.serial.TourType;
import app2.UnitValue;

/**
 * Restart lambda for hubCollectionSection. When its scope recomposes, Compose calls this and the
 * section runs again with the captured state and both content lambdas.
 */
public final class SectionRecomposeAdapter implements TwoArgFunction {

    public final int changedFlags;
    public final int kind;
    public final OneArgFunction leading;
    public final OneArgFunction trailing;
    public final TourType state;

    public SectionRecomposeAdapter(TourType state, OneArgFunction leading, OneArgFunction trailing, int changed, int kind) {
        this.kind = kind;
        this.state = state;
        this.leading = leading;
        this.trailing = trailing;
        this.changedFlags = changed;
    }

    @Override
    public final Object invoke(Object o1, Object o2) {
        // Every value of kind leads to the same call.
        switch (kind) {
            case 0: {
                Composer composer = (Composer) o1;
                ((Integer) o2).intValue();
                // Bit 0 forces the section to run again instead of being skipped.
                int changed = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                UniHubScreenKt.hubCollectionSection(state, leading, trailing, composer, changed);
                return UnitValue.INSTANCE;
            }
            default: {
                Composer composer = (Composer) o1;
                ((Integer) o2).intValue();
                int changed = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                UniHubScreenKt.hubCollectionSection(state, leading, trailing, composer, changed);
                return UnitValue.INSTANCE;
            }
        }
    }
}
