/*
 * Supplies a float read from one of two view model states, picked by the index fixed at
 * construction.
 */
package app.observation3;

import app.observation.VisionViewModel;

import kotlin.jvm.functions.Function0;

/**
 * Reads one of two float states of the vision view model, chosen by index.
 */
public final class FloatStateGetter implements Function0 {
    public final VisionViewModel model;
    public final int index;
    
    public FloatStateGetter(VisionViewModel model, int index) {
        this.index = index;
        this.model = model;
    }
    
    @Override
    public Object invoke() {
        // Index 0 reads the primary state; any other index, negative ones included, reads the
        // secondary.
        switch (index) {
            case 0:
                return (float)((Number)this.model.getPrimaryProgressState().getValue()).floatValue();
            default:
                return (float)((Number)this.model.getSecondaryProgressState().getValue()).floatValue();
        }
    }
}
