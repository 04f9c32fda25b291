package app.observation;

import app.compose.lambda2.OneArgFunction;
import app.viewmodel.RaDecData;
import app2.Pair2;
import app2.UnitValue;

/**
 * Adapter that routes several callback argument types to the same ViewModel update.
 *
 * The dispatch index only selects how the argument is cast; every kind
 * triggers the same update on the target.
 */
public final class CallbackAdapter implements OneArgFunction {

    /**
     * The ViewModel to invoke callbacks on.
     */
    public final ScopeViewModel target;

    /**
     * Callback dispatch index for type discrimination.
     *
     * 0 = Pair2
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
     * @param arg The callback argument (Pair2, Long, or RaDecData)
     * @return UnitValue.INSTANCE always
     */
    @Override
    public final Object invoke(Object arg) {
        // Only the cast differs between kinds. An argument of the wrong type throws
        // ClassCastException before updateTitle runs, while a null argument passes the cast in
        // every branch.
        switch (kind) {
            case 0: {
                Pair2 logs = (Pair2) arg;
                target.updateTitle();
                return UnitValue.INSTANCE;
            }
            case 1: {
                Long count = (Long) arg;
                target.updateTitle();
                return UnitValue.INSTANCE;
            }
            // Any kind other than 0 or 1 lands here, so the argument must then be a RaDecData.
            default: {
                RaDecData raDec = (RaDecData) arg;
                target.updateTitle();
                return UnitValue.INSTANCE;
            }
        }
    }
}
