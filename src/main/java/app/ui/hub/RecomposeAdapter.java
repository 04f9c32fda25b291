/*
 * Function2 that Compose calls to re-run CollectionPage with the captured tour state, item list
 * and content lambda. It casts the first argument to a Composer, ignores the integer second
 * argument, and sets the force bit on the saved changed mask before the call.
 */
package app.ui.hub;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.serial.TourType;
import kotlin.Unit;

import java.util.List;

public final class RecomposeAdapter implements Function2 {

    public final int changedFlags;
    public final List items;
    public final int kind;
    public final Function1 content;
    public final TourType state;

    public RecomposeAdapter(TourType state, List items, Function1 content, int changed, int kind) {
        this.kind = kind;
        this.state = state;
        this.items = items;
        this.content = content;
        this.changedFlags = changed;
    }

    @Override
    public final Object invoke(Object o1, Object o2) {
        // Every value of kind reaches the same CollectionPage call.
        switch (kind) {
            case 0: {
                Composer composer = (Composer) o1;
                ((Integer) o2).intValue();
                // ORing in 1 sets the low bit of the changed mask, which tells Compose to run the
                // call instead of skipping it.
                int changed = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                CollectionScreensKt.CollectionPage(state, items, content, composer, changed);
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) o1;
                ((Integer) o2).intValue();
                int changed = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                CollectionScreensKt.CollectionPage(state, items, content, composer, changed);
                return Unit.INSTANCE;
            }
        }
    }
}
