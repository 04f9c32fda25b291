/*
 * FlowCollector that copies each emitted Boolean into stateHolder.active and returns Unit at once
 * without suspending.
 */
package app.ui.hub;

import app.ui.border.HandoffState;
import kotlin.coroutines.Continuation;
import kotlin.Unit;

import kotlinx.coroutines.flow.FlowCollector;

public final class StateFlowCollector implements FlowCollector {

    public final int kind;
    public final HandoffState stateHolder;

    public StateFlowCollector(HandoffState stateHolder, int kind) {
        this.kind = kind;
        this.stateHolder = stateHolder;
    }

    @Override
    public final Object emit(Object o, Continuation completion) {
        switch (kind) {
            case 0: {
                // A non-Boolean value throws ClassCastException, and a null value throws
                // NullPointerException when it is unboxed.
                Boolean value = ((Boolean) o).booleanValue();
                stateHolder.active.setValue(value);
                return Unit.INSTANCE;
            }
            default: {
                // This branch behaves the same as case 0.
                Boolean value = ((Boolean) o).booleanValue();
                stateHolder.active.setValue(value);
                return Unit.INSTANCE;
            }
        }
    }
}
