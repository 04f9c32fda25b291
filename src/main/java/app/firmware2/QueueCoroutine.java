/*
 * Coroutine body that enqueues one ActionHolder, built from the captured CallbackAdapter and the
 * code 20, on the commands object that commandsOf returns. It then completes without suspending.
 */
package app.firmware2;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import app.observation.ActionHolder;
import app.settings.ui.CallbackAdapter;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import extensions.ModifierExtensions;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.CoroutineScope;

public final class QueueCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final CallbackAdapter request;

    public QueueCoroutine( CallbackAdapter request, Continuation continuation) {
        super(2, continuation);
        this.request = request;
    }

    public final Continuation create(Object value, Continuation completion) {
        // The adapter is carried into each instance that create makes. The incoming value is
        // ignored.
        return new QueueCoroutine(request, completion);
    }

    public final Object invoke(Object p1, Object p2) {
        return ((QueueCoroutine) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object result) {
        Object obj = CoroutineSingletons.COROUTINE_SUSPENDED;
        // When the body is started through invoke, the value handed to commandsOf here is Unit.
        ModifierExtensions.commandsOf(result).enqueue(new ActionHolder(request, 20));
        return Unit.INSTANCE;
    }
}
