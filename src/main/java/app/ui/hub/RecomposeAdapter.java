package app.ui.hub;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.compose.lambda2.OneArgFunction;
import app.compose.lambda2.TwoArgFunction;
import app.serial.TourType;
import app2.UnitValue;

import java.util.List;

/**
 * Restart lambda for CollectionPage. When its scope recomposes, Compose calls this with the
 * composer, and it runs the page again with the captured arguments.
 */
public final class RecomposeAdapter implements TwoArgFunction {

    public final int changedFlags;
    public final List items;
    public final int kind;
    public final OneArgFunction content;
    public final TourType state;

    public RecomposeAdapter(TourType state, List items, OneArgFunction content, int changed, int kind) {
        this.kind = kind;
        this.state = state;
        this.items = items;
        this.content = content;
        this.changedFlags = changed;
    }

    @Override
    public final Object invoke(Object o1, Object o2) {
        // Every value of kind leads to the same call.
        switch (kind) {
            case 0: {
                Composer composer = (Composer) o1;
                ((Integer) o2).intValue();
                // Bit 0 forces the page to run again instead of being skipped.
                int changed = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                CollectionScreens.CollectionPage(state, items, content, composer, changed);
                return UnitValue.INSTANCE;
            }
            default: {
                Composer composer = (Composer) o1;
                ((Integer) o2).intValue();
                int changed = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                CollectionScreens.CollectionPage(state, items, content, composer, changed);
                return UnitValue.INSTANCE;
            }
        }
    }
}
