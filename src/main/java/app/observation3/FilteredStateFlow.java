/*
 * Exposes a MutableStateFlow as a Flow whose collection sends every source value through a new
 * StateMapper. Each StateMapper is built from the downstream collector and the ObservationStore
 * owner. The variant fixed at construction chooses the mode given to StateMapper.
 */
package app.observation3;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class FilteredStateFlow implements Flow {
    public final int variant;
    public final MutableStateFlow source;
    public final ObservationStore owner;

    public FilteredStateFlow(MutableStateFlow mutableStateFlow, ObservationStore observationStore, int i) {
        this.variant = i;
        this.source = mutableStateFlow;
        this.owner = observationStore;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        // A variant of 0 gives mode 0. Any other value, including a negative one, takes the
        // default branch and gives mode 1. Both branches pass the suspension marker up unchanged
        // and otherwise return Unit.
        switch (this.variant) {
            case 0:
                Object collected = this.source.collect(new StateMapper(flowCollector, this.owner, 0), continuation);
                if (collected == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return collected;
                }
                return Unit.INSTANCE;
            default:
                Object collected2 = this.source.collect(new StateMapper(flowCollector, this.owner, 1), continuation);
                if (collected2 == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return collected2;
                }
                return Unit.INSTANCE;
        }
    }
}
