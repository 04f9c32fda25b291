/*
 * Coroutine body that sends a start-tracking command through a new TelescopeCommands instance and
 * then completes without suspending.
 */
package app.firmware2;

import kotlin.Unit;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import app.discovery.TelescopeCommands;
import app.ui.scaffold.EvUtils;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class InitCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public InitCoroutine(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    public final Continuation create(Object value, Continuation completion) {
        // The incoming value is ignored. Each start builds a fresh instance with arity 2, bound to
        // the given completion.
        return new InitCoroutine(2, completion);
    }

    public final Object invoke(Object p1, Object p2) {
        return ((InitCoroutine) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object result) {
        Object obj = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure carried by the resumed result is rethrown here, before the command is sent.
        ResultKt.throwOnFailure(result);

        new TelescopeCommands().sendStartTracking();
        return Unit.INSTANCE;
    }
}
