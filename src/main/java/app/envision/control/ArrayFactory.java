package app.envision.control;

import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.flow.Flow;
import ui.buttons.LoadState;

/**
 * Creates the value array that [CombinedFlow] hands to combineInternal,
 * sized to the number of combined flows.
 */
public final class ArrayFactory implements Function0 {
    public final int kind;
    public final Flow[] flows;

    public ArrayFactory(Flow[] flows, int kind) {
        this.kind = kind;
        this.flows = flows;
    }

    @Override
    public final Object invoke() {
        // Kind 0 gives a typed LoadState array. Any other kind gives Object[]. The length always
        // equals the number of flows.
        switch (kind) {
            case 0:
                return new LoadState[flows.length];
            default:
                return new Object[flows.length];
        }
    }
}
