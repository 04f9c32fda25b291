/*
 * Coroutine body that writes $latitude into OverlayState.visibleFlag when $device is true and
 * changes nothing when $device is false. It runs from start to finish without suspending.
 */
package app.home;

import java.util.concurrent.atomic.AtomicInteger;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;


import kotlin.Unit;
import kotlin.ResultKt;

public final class OverlayVisibilityCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean $device;
    public final boolean $latitude;

    public OverlayVisibilityCoroutine(boolean z, boolean z2, Continuation continuation) {
        super(2, continuation);
        this.$device = z;
        this.$latitude = z2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new OverlayVisibilityCoroutine(this.$device, this.$latitude, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // Makes a copy bound to the given continuation and runs the body at once, returning Unit
        // rather than a suspension marker.
        OverlayVisibilityCoroutine coroutine = (OverlayVisibilityCoroutine) create((CoroutineScope) coroutineScope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Example: $device true with $latitude false sets the flag to false. $device false leaves
        // the flag at its last value, which starts as false.
        if (this.$device) {
            AtomicInteger counter = OverlayState.counter;
            OverlayState.visibleFlag.setValue(this.$latitude);
        }
        return Unit.INSTANCE;
    }
}
