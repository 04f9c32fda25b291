/*
 * Wraps a StateFlow so that each collection runs through a new MappingCollector around the
 * caller's collector, with a mode chosen from kind.
 */
package app.ui.compose2;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.StateFlow;

import kotlin.coroutines.Continuation;
import app.flow.transform.MappingCollector;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

// Flow that collects the source StateFlow through a MappingCollector whose mode depends on kind.
public final class MappingStateFlow implements Flow {
    public final int kind;
    /**
     * Read on each collect call; a new MappingCollector is made every time, so two collections
     * never share one.
     */
    public final StateFlow source;

    public MappingStateFlow(StateFlow source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object collect(final FlowCollector collector,
            Continuation continuation) {
        // Kind 0 uses mode 10, kind 1 mode 14, and every other kind mode 18.
        switch (kind) {
            case 0: {
                Object object = source.collect(new MappingCollector(collector, 10), continuation);
                // COROUTINE_SUSPENDED is returned as is so the caller suspends; any other return
                // means collection finished and becomes Unit.
                return object != CoroutineSingletons.COROUTINE_SUSPENDED ?
            Unit.INSTANCE : object;
            }
            case 1: {
                Object object = source.collect(new MappingCollector(collector, 14), continuation);
                return object != CoroutineSingletons.COROUTINE_SUSPENDED ?
            Unit.INSTANCE : object;
            }
            default: {
                Object object = source.collect(new MappingCollector(collector, 18), continuation);
                return object != CoroutineSingletons.COROUTINE_SUSPENDED ?
            Unit.INSTANCE : object;
            }
        }
    }



}
