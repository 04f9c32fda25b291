/*
 * Handles a transform gesture: it multiplies the current speed factor by the gesture zoom, clamps
 * the result between sensitivity and 8, and pushes it to the ObservationStore. While the factor is
 * above 1 the pan offset accumulates. At 1 or below, both offsets reset to zero.
 */
package app.observation.ui;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.ui.geometry.Offset;
import app.envision.control.RangeUtils;
import app.observation3.ObservationStore;
import kotlin.Unit;
import kotlin.jvm.functions.Function4;

/**
 * Transform gesture handler: scales the speed factor by the gesture zoom,
 * clamped to [sensitivity]..8, and pans while it is above 1.
 */
public final class JoystickDragFunction implements Function4 {
    public final float sensitivity;
    public final ObservationStore joystick;
    public final MutableFloatState speed;
    public final MutableFloatState offsetX;
    public final MutableFloatState offsetY;

    public JoystickDragFunction(float f, ObservationStore observationStore, MutableFloatState speed, MutableFloatState offsetX, MutableFloatState offsetY) {
        this.sensitivity = f;
        this.joystick = observationStore;
        this.speed = speed;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        long packedValue = ((Offset) obj).getPackedValue();
        long packedValue2 = ((Offset) obj2).getPackedValue();
        float zoom = ((Float) obj3).floatValue();
        ((Float) obj4).floatValue();
        float f = ObservationScreenKt.navBarHeightDp();
        MutableFloatState mutableFloatState = this.speed;
        // For example, speed 2 with zoom 1.5 gives 3, and speed 6 with zoom 2 gives 12, which is
        // clamped to 8.
        float clamp = RangeUtils.clamp(mutableFloatState.getFloatValue() * zoom, this.sensitivity, 8.0f);
        mutableFloatState.setFloatValue(clamp);
        MutableFloatState mutableFloatState2 = this.offsetX;
        MutableFloatState mutableFloatState3 = this.offsetY;
        if (clamp > 1.0f) {
            // A Compose Offset packs x in the high 32 bits and y in the low 32 bits as float bits.
            // These two lines unpack the second argument's x and y and add them to the stored
            // offsets.
            mutableFloatState2.setFloatValue(mutableFloatState2.getFloatValue() + Float.intBitsToFloat((int) (packedValue2 >> 32)));
            mutableFloatState3.setFloatValue(mutableFloatState3.getFloatValue() + Float.intBitsToFloat((int) (packedValue2 & 4294967295L)));
        } else {
            mutableFloatState2.setFloatValue(0.0f);
            mutableFloatState3.setFloatValue(0.0f);
        }
        // The clamped value goes to the store as well as to the local speed state, keeping the two
        // in step.
        this.joystick.setSpeedFactor(clamp);
        return Unit.INSTANCE;
    }
}
