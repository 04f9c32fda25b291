package app.observation;

import kotlin.jvm.functions.Function1;
import app.viewmodel.RaDecData;
import kotlin.Pair;
import kotlin.Unit;

/**
 * Adapter that routes several callback argument types to the same ViewModel update.
 *
 * The dispatch index only selects how the argument is cast; every kind
 * triggers the same update on the target.
 */
public final class CallbackAdapter implements Function1 {

    /**
     * The ViewModel to invoke callbacks on.
     */
    public final ScopeViewModel target;

    /**
     * Callback dispatch index for type discrimination.
     *
     * 0 = Pair
     * 1 = Long
     * any other value = RaDecData
     */
    public final int kind;

    /**
     * Creates a new callback adapter.
     *
     * @param target The ViewModel to invoke callbacks on
     * @param kind Dispatch index for type discrimination
     */
    public CallbackAdapter(
            ScopeViewModel target,
            int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Casts the argument according to the kind and updates the target.
     *
     * @param arg The callback argument (Pair, Long, or RaDecData)
     * @return Unit.INSTANCE always
     */
    @Override
    public final Object invoke(Object arg) {
        // Only the cast differs between kinds. An argument of the wrong type throws
        // ClassCastException before updateTitle runs, while a null argument passes the cast in
        // every branch.
        switch (kind) {
            case 0: {
                Pair logs = (Pair) arg;
                target.updateTitle();
                return Unit.INSTANCE;
            }
            case 1: {
                Long count = (Long) arg;
                target.updateTitle();
                return Unit.INSTANCE;
            }
            // Any kind other than 0 or 1 lands here, so the argument must then be a RaDecData.
            default: {
                RaDecData raDec = (RaDecData) arg;
                target.updateTitle();
                return Unit.INSTANCE;
            }
        }
    }
}
