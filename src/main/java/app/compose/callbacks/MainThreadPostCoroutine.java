/*
 * A two-argument suspend lambda, run on a CoroutineScope, that posts its stored action to the main
 * thread's Looper and finishes at once without waiting for the action to run. create copies the
 * action into a fresh instance for each continuation, and invoke runs that instance's
 * invokeSuspend with Unit.
 */
package app.compose.callbacks;

import android.os.Handler;
import android.os.Looper;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class MainThreadPostCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function0 action;

    public MainThreadPostCoroutine(Function0 function0, Continuation continuation2) {
        super(2, continuation2);
        this.action = function0;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new MainThreadPostCoroutine(this.action, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((MainThreadPostCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // The action runs later on the main thread through CallbackRunnable id 0, so any exception
        // it throws surfaces there, not in this coroutine.
        new Handler(Looper.getMainLooper()).post(new CallbackRunnable(this.action, 0));
        return Unit.INSTANCE;
    }
}
