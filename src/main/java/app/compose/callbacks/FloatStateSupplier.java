package app.compose.callbacks;

import androidx.compose.runtime.State;

import kotlin.jvm.functions.Function0;

/**
 * Reads the Float that one State holds on each call, as a progress supplier: case 3 of the
 * R8-merged StateValueSupplier, moved here.
 */
public final class FloatStateSupplier implements Function0<Float> {
    public final State state;

    public FloatStateSupplier(State state) {
        this.state = state;
    }

    @Override
    public final Float invoke() {
                return Float.valueOf(((Number) this.state.getValue()).floatValue());
    }
}
