/*
 * Coroutine body that sets a view's keep-screen-on flag to a value captured at construction; it
 * runs once per start and never suspends.
 */
package app.branelix;

import android.view.View;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

/**
 * Coroutine body that applies the keep-screen-on flag to a view.
 */
public final class KeepScreenOnEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final View view;
    public final boolean keepScreenOn;

    public KeepScreenOnEffect(View view, boolean z, Continuation continuation) {
        super(2, continuation);
        this.view = view;
        this.keepScreenOn = z;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Copies the view and flag into a new instance so every start runs with its own
        // continuation but the same target and value.
        return new KeepScreenOnEffect(this.view, this.keepScreenOn, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((KeepScreenOnEffect) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown here before the view is touched.
        ResultKt.throwOnFailure(obj);
        // Passing false clears the flag, so one class serves both for turning the behaviour on and
        // for turning it off.
        this.view.setKeepScreenOn(this.keepScreenOn);
        return Unit.INSTANCE;
    }
}
