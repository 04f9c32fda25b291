/*
 * Coroutine body that subscribes a CallbackDispatcher to the commands object returned by
 * commandsOf, then completes without suspending. The dispatcher is built from the captured
 * CallbackAdapter with code 19.
 */
package app.firmware2;

import kotlin.Unit;

import app.callbacks.CallbackDispatcher;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import app.settings.ui.CallbackAdapter;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import extensions.ModifierExtensions;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.CoroutineScope;

public final class SubscribeCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final CallbackAdapter request;

    public SubscribeCoroutine( CallbackAdapter request, Continuation continuation) {
        super(2, continuation);
        this.request = request;
    }

    public final Continuation create(Object value, Continuation completion) {
        // The adapter is passed into each instance that create makes, so a restarted body
        // subscribes the same adapter.
        return new SubscribeCoroutine(request, completion);
    }

    public final Object invoke(Object p1, Object p2) {
        return ((SubscribeCoroutine) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object result) {
        Object coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;

        // Code 19 is used here, while QueueCoroutine wraps the same kind of adapter with code 20
        // for enqueue.
        ModifierExtensions.commandsOf(result).subscribe(new CallbackDispatcher(request, 19));

        return Unit.INSTANCE;
    }
}
