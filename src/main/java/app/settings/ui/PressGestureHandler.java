/*
 * Suspend lambda with three parameters whose label picks one of three short bodies. invoke casts
 * its arguments, builds a new handler with the same label and the given continuation, and runs
 * invokeSuspend at once. invokeSuspend only rethrows a failed resume value. Label 0 and any other
 * value end with Unit; label 1 ends with false. TapGestureHandler uses label 0 as the onPress
 * action.
 */
package app.settings.ui;

import androidx.compose.foundation.gestures.PressGestureScope;
import androidx.compose.ui.geometry.Offset;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function3;
import kotlin.Unit;
import kotlin.ResultKt;

public final class PressGestureHandler extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    /**
     * Selects the body in both invoke and invokeSuspend, and is copied into every new instance
     * that invoke creates.
     */
    public final int label;

    public PressGestureHandler(int i, int i2, Continuation continuation) {
        super(i, continuation);
        this.label = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (this.label) {
            case 0:
                PressGestureScope pressGestureScope = (PressGestureScope) obj;
                Offset offset = (Offset) obj2;
                Continuation continuation2 = (Continuation) obj3;
                // Arity 3 matches Function3: receiver scope, offset and continuation.
                return new PressGestureHandler(3, 0, continuation2).invokeSuspend(Unit.INSTANCE);
            case 1:
                ((Number) obj).intValue();
                Throwable th = (Throwable) obj2;
                new PressGestureHandler(3, 1, (Continuation) obj3).invokeSuspend(Unit.INSTANCE);
                // The result of invokeSuspend is dropped here, and false is returned directly, the
                // same value label 1 yields in invokeSuspend.
                return false;
            default:
                PressGestureScope pressGestureScope2 = (PressGestureScope) obj;
                Offset offset2 = (Offset) obj2;
                return new PressGestureHandler(3, 2, (Continuation) obj3).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Unit unitValue = Unit.INSTANCE;
        switch (this.label) {
            case 0:
                CoroutineSingletons suspendMarker = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                return unitValue;
            case 1:
                CoroutineSingletons suspendMarker2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                return false;
            default:
                CoroutineSingletons suspendMarker3 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                return unitValue;
        }
    }
}
