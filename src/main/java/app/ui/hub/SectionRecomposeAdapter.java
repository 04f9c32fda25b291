/*
 * Function2 that re-runs hubCollectionSection with the saved tour state and the leading and
 * trailing lambdas. It casts the first argument to a Composer and forces recomposition by setting
 * bit 0 of the saved changed mask.
 */
package app.ui.hub;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.serial.TourType;
import kotlin.Unit;

public final class SectionRecomposeAdapter implements Function2 {

    public final int changedFlags;
    public final int kind;
    public final Function1 leading;
    public final Function1 trailing;
    public final TourType state;

    public SectionRecomposeAdapter(TourType state, Function1 leading, Function1 trailing, int changed, int kind) {
        this.kind = kind;
        this.state = state;
        this.leading = leading;
        this.trailing = trailing;
        this.changedFlags = changed;
    }

    @Override
    public final Object invoke(Object o1, Object o2) {
        // kind is stored, but both branches make the identical hubCollectionSection call.
        switch (kind) {
            case 0: {
                Composer composer = (Composer) o1;
                ((Integer) o2).intValue();
                // The mask passed on has bit 0 set whatever value was captured, so the section
                // always runs.
                int changed = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                UniHubScreenKt.hubCollectionSection(state, leading, trailing, composer, changed);
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) o1;
                ((Integer) o2).intValue();
                int changed = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                UniHubScreenKt.hubCollectionSection(state, leading, trailing, composer, changed);
                return Unit.INSTANCE;
            }
        }
    }
}
