package app.home;

import java.util.concurrent.atomic.AtomicInteger;

import kotlinx.coroutines.CoroutineScope;

import app.compose.lambda2.TwoArgFunction;

import app.coroutine2.Continuation2;

import app.intrinsics.CoroutineSingletons;

import app.suspending.SuspendLambda2;

import app.ui.scaffold.EvUtils;

import app2.UnitValue;

public final class OverlayVisibilityCoroutine extends SuspendLambda2 implements TwoArgFunction {
    public final boolean $device;
    public final boolean $latitude;

    public OverlayVisibilityCoroutine(boolean z, boolean z2, Continuation2 continuation) {
        super(2, continuation);
        this.$device = z;
        this.$latitude = z2;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        return new OverlayVisibilityCoroutine(this.$device, this.$latitude, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // Same synchronous pattern: invokeSuspend is not expected to suspend, and its result is
        // discarded.
        OverlayVisibilityCoroutine coroutine = (OverlayVisibilityCoroutine) create((CoroutineScope) coroutineScope, (Continuation2) continuation);
        UnitValue unit = UnitValue.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        EvUtils.throwIfFailure(obj);
        // When $device is false nothing is written, and visibleFlag keeps whatever value it
        // already held.
        if (this.$device) {
            AtomicInteger counter = OverlayState.counter;
            OverlayState.visibleFlag.setValue(this.$latitude);
        }
        return UnitValue.INSTANCE;
    }
}
