/*
 * Click handler whose behaviour depends on a kind number fixed at construction. For kind 0 it sets
 * the target state to true only when the source holds a non-null catalog object. Every other kind
 * reads a callback from the source, calls it with false when present, and then clears the target
 * to null.
 */
package app.observation.ui;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import catalog.CatalogObject;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class DismissAction implements Function0 {
    public final int kind;
    public final State source;
    public final MutableState target;

    /**
     * The MutableState argument comes second and becomes the target, while the third argument is
     * the source, which is only read.
     */
    public DismissAction(int i, MutableState state, State state1) {
        kind = i;
        source = state1;
        target = state;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                // With no catalog object in the source, the target keeps its current value.
                if ((CatalogObject) this.source.getValue() != null) {
                    Boolean trueValue = Boolean.TRUE;
                    target.setValue(trueValue);
                }
                return Unit.INSTANCE;
            case 1:
                {
                    Function1 value = (Function1) this.source.getValue();
                    if (value != null) {
                        value.invoke(Boolean.FALSE);
                    }
                    // The target is cleared even when the callback is null, so the reset does not
                    // depend on a callback being present.
                    target.setValue(null);
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    Function1 value = (Function1) this.source.getValue();
                    if (value != null) {
                        value.invoke(Boolean.FALSE);
                    }
                    target.setValue(null);
                    return Unit.INSTANCE;
                }
            case 3:
                {
                    Function1 value = (Function1) this.source.getValue();
                    if (value != null) {
                        value.invoke(Boolean.FALSE);
                    }
                    target.setValue(null);
                    return Unit.INSTANCE;
                }
            default:
                {
                    Function1 value = (Function1) this.source.getValue();
                    if (value != null) {
                        value.invoke(Boolean.FALSE);
                    }
                    target.setValue(null);
                    return Unit.INSTANCE;
                }
        }
    }
}
