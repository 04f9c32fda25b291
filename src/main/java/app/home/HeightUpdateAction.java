/*
 * Publishes heights to the shared OverlayState flows. The float read from heightState goes to
 * overlayValue, and the fixed heightValue goes to heightDp, boxed by DpBox.box.
 */
package app.home;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.unit.Dp;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.flow.MutableStateFlow;

import kotlin.Unit;

public final class HeightUpdateAction implements Function0 {
    public final float heightValue;
    public final MutableState heightState;

    public HeightUpdateAction(float f, MutableState mutableState) {
        this.heightValue = f;
        this.heightState = mutableState;
    }

    @Override
    public final Object invoke() {
        MutableStateFlow mutableStateFlow = OverlayState.overlayValue;
        float floatValue = ((Number) this.heightState.getValue()).floatValue();
        Float value = floatValue;
        // Only a positive value is published. Zero, negative or NaN values store null, since !(x >
        // 0) holds for NaN.
        mutableStateFlow.setValue(!(floatValue > 0.0F) ? null : value);
        OverlayState.heightDp.setValue(app.ui.DpBox.box(this.heightValue));
        return Unit.INSTANCE;
    }
}
