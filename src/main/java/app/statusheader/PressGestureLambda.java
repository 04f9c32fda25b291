/*
 * Suspend lambda used as a press-gesture handler. For each press it unpacks the x coordinate from
 * the Offset and passes it to SliderComponents.dispatchPosition, along with the captured
 * threshold, callback and range. invoke creates a fresh instance per press, stores the packed
 * offset in it and runs invokeSuspend at once, so nothing suspends.
 */
package app.statusheader;

import androidx.compose.foundation.gestures.PressGestureScope;
import androidx.compose.ui.geometry.Offset;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.coroutines.Continuation;

import kotlin.Unit;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ranges.ClosedFloatingPointRange;
import kotlin.ResultKt;

public final class PressGestureLambda extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    public final float threshold;
    public final Function1 onPress;
    public final ClosedFloatingPointRange pressScope;
    /**
     * invoke sets this field on the new instance before invokeSuspend reads it. The instance that
     * does the creating keeps its default of 0.
     */
    public long pressOffset;

    public PressGestureLambda(float threshold, Function1 onPress, ClosedFloatingPointRange pressScope, Continuation continuation) {
        super(3, continuation);
        this.threshold = threshold;
        this.onPress = onPress;
        this.pressScope = pressScope;
    }

    @Override
    public final Object invoke(Object scope, Object offset, Object continuationArg) {
        PressGestureScope pressGestureScope = (PressGestureScope) scope;
        long packedValue = ((Offset) offset).getPackedValue();
        Continuation continuation = (Continuation) continuationArg;
        PressGestureLambda pressGestureLambda = new PressGestureLambda(this.threshold, this.onPress, this.pressScope, continuation);
        // The offset must be stored before invokeSuspend runs, because that method reads it from
        // this field.
        pressGestureLambda.pressOffset = packedValue;
        Unit unitValue = Unit.INSTANCE;
        pressGestureLambda.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Example: for a press at x 120.5, the high word holds 120.5's float bits, which
        // Float.intBitsToFloat restores below; the y half is dropped.
        long packed = this.pressOffset;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // The x coordinate sits in the upper 32 bits of the packed offset.
        SliderComponents.dispatchPosition(this.threshold, this.onPress, this.pressScope, Float.intBitsToFloat((int) (packed >> 32)));
        return Unit.INSTANCE;
    }
}
