package app.settings.ui;

import androidx.compose.foundation.gestures.PressGestureScope;
import androidx.compose.ui.geometry.Offset;

import app.coroutine2.SuspendLambda2;
import app.coroutine2.Continuation2;
import app.coroutine2.intrinsics.SuspendMarker;
import app.compose.lambda2.ThreeArgFunction;
import app.ui.scaffold.EvUtils;
import app2.UnitValue;

/**
 * Three-argument suspend lambda whose label picks its role. Labels 0 and 2 take a press scope and
 * an offset and return Unit. Label 1 takes an int and a throwable and always returns false.
 */
public final class PressGestureHandler extends SuspendLambda2 implements ThreeArgFunction {
    public final int label;

    public PressGestureHandler(int i, int i2, Continuation2 continuation) {
        super(i, continuation);
        this.label = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (this.label) {
            case 0:
                PressGestureScope pressGestureScope = (PressGestureScope) obj;
                ((Offset) obj2).unbox_impl();
                Continuation2 continuation2 = (Continuation2) obj3;
                // A new instance is built per call, with arity 3 and the caller's continuation.
                // The offset is unboxed but not used.
                return new PressGestureHandler(3, 0, continuation2).invokeSuspend(UnitValue.INSTANCE);
            case 1:
                ((Number) obj).intValue();
                Throwable th = (Throwable) obj2;
                Continuation2 continuation22 = (Continuation2) obj3;
                new PressGestureHandler(3, 1, continuation22).invokeSuspend(UnitValue.INSTANCE);
                // Whatever throwable arrives, label 1 answers false.
                return false;
            default:
                PressGestureScope pressGestureScope2 = (PressGestureScope) obj;
                ((Offset) obj2).unbox_impl();
                Continuation2 continuation23 = (Continuation2) obj3;
                return new PressGestureHandler(3, 2, continuation23).invokeSuspend(UnitValue.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        UnitValue unitValue = UnitValue.INSTANCE;
        switch (this.label) {
            case 0:
                SuspendMarker suspendMarker = SuspendMarker.COROUTINE_SUSPENDED;
                EvUtils.throwIfFailure(obj);
                return unitValue;
            case 1:
                SuspendMarker suspendMarker2 = SuspendMarker.COROUTINE_SUSPENDED;
                EvUtils.throwIfFailure(obj);
                return false;
            default:
                SuspendMarker suspendMarker3 = SuspendMarker.COROUTINE_SUSPENDED;
                EvUtils.throwIfFailure(obj);
                return unitValue;
        }
    }
}
