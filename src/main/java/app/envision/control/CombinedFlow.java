/*
 * Emits the combined latest values of several flows to a collector by handing off to kotlinx
 * combineInternal with an ArrayFactory and a transform chosen by kind. Kind 0 gathers LoadState
 * values, and every other kind gathers plain Objects.
 */
package app.envision.control;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.internal.CombineKt;

/**
 * Flow that combines the latest values of [flows]; [kind] selects the array
 * factory and the transform.
 */
public final class CombinedFlow implements Flow {
    public final int kind;
    public final Flow[] flows;

    public CombinedFlow(Flow[] flows, int kind) {
        this.kind = kind;
        this.flows = flows;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        switch (kind) {
            case 0: {
                Flow[] flows = this.flows;
                Object combinedInternal = CombineKt.combineInternal(collector, flows, new ArrayFactory(flows, 0), new ActivityLifecycleListener(3, 0, null), continuation);
                // combineInternal returns the COROUTINE_SUSPENDED marker when collection suspends.
                // That marker must pass up unchanged so the caller suspends too, while any other
                // result means collection finished and is reported as Unit.
                if (combinedInternal != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return Unit.INSTANCE;
                }
                return combinedInternal;
            }
            default: {
                Flow[] flows = this.flows;
                Object combinedInternal2 = CombineKt.combineInternal(collector, flows, new ArrayFactory(flows, 1), new ActivityLifecycleListener(3, 1, null), continuation);
                if (combinedInternal2 != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return Unit.INSTANCE;
                }
                return combinedInternal2;
            }
        }
    }
}
