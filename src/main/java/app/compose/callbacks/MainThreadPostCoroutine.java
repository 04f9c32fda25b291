package app.compose.callbacks;

import android.os.Handler;
import android.os.Looper;

import app.coroutine2.Continuation2;
import app.coroutine2.CoroutineSingletons;
import app.coroutine2.SuspendLambda2;
import app.compose.lambda2.TwoArgFunction;
import app.ui.scaffold.EvUtils;
import app2.UnitValue;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

/**
 * A two-argument suspend lambda that posts action to the main looper and finishes without waiting
 * for the action to run.
 */
public final class MainThreadPostCoroutine extends SuspendLambda2 implements TwoArgFunction {
    public final Function0 action;

    public MainThreadPostCoroutine(Function0 function0, Continuation2 continuation2) {
        super(2, continuation2);
        this.action = function0;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        return new MainThreadPostCoroutine(this.action, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call builds a fresh instance through create, so no continuation is shared between
        // calls.
        return ((MainThreadPostCoroutine) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        EvUtils.throwIfFailure(obj);
        // The action always runs later through the main queue, even when this coroutine is already
        // on the main thread.
        new Handler(Looper.getMainLooper()).post(new CallbackRunnable(this.action, 0));
        return UnitValue.INSTANCE;
    }
}
