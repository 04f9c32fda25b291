package app.statusheader;

import androidx.compose.foundation.gestures.PressGestureScope;
import androidx.compose.ui.geometry.Offset;

import app.compose.lambda2.OneArgFunction;
import app.compose.lambda2.ThreeArgFunction;
import app.coroutine2.Continuation2;
import app.ui.scaffold.EvUtils;

import app2.UnitValue;

import coroutinestate.CoroutineSingletons;

import suspendlambda.SuspendLambda2;

import text.ranges.FloatRange;

/**
 * Press handler for a slider. Each invoke builds a fresh instance that carries the press offset
 * and runs its body at once.
 */
public final class PressGestureLambda extends SuspendLambda2 implements ThreeArgFunction {
    public final float threshold;
    public final OneArgFunction onPress;
    public final FloatRange pressScope;
    public long pressOffset;

    public PressGestureLambda(float threshold, OneArgFunction onPress, FloatRange pressScope, Continuation2 continuation) {
        super(3, continuation);
        this.threshold = threshold;
        this.onPress = onPress;
        this.pressScope = pressScope;
    }

    @Override
    public final Object invoke(Object scope, Object offset, Object continuationArg) {
        PressGestureScope pressGestureScope = (PressGestureScope) scope;
        long packedValue = ((Offset) offset).getPackedValue();
        Continuation2 continuation = (Continuation2) continuationArg;
        PressGestureLambda pressGestureLambda = new PressGestureLambda(this.threshold, this.onPress, this.pressScope, continuation);
        // The offset has to be stored on the new instance before invokeSuspend runs, because the
        // body reads it from this field.
        pressGestureLambda.pressOffset = packedValue;
        UnitValue unitValue = UnitValue.INSTANCE;
        // The body never suspends, so invoke returns Unit itself instead of a suspension marker.
        pressGestureLambda.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        long packed = this.pressOffset;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        EvUtils.throwIfFailure(result);
        // The x coordinate sits in the upper 32 bits of the packed offset.
        SliderComponents.dispatchPosition(this.threshold, this.onPress, this.pressScope, Float.intBitsToFloat((int) (packed >> 32)));
        return UnitValue.INSTANCE;
    }
}
