/*
 * Coroutine body that calls the static TelescopeCommands.reset on a fresh TelescopeCommands
 * instance and completes without suspending.
 */
package app.firmware2;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import app.discovery.TelescopeCommands;
import app.ui.scaffold.EvUtils;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class ResetCoroutine extends SuspendLambda implements Function2<Object, Object, Object>{

    public ResetCoroutine(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    public final Continuation create(Object value, Continuation completion) {
        // Each start gets a new instance with arity 2, tied to the given completion. The first
        // argument is ignored.
        return new ResetCoroutine(2, completion);
    }

    public final Object invoke(Object p1, Object p2) {
        return ((ResetCoroutine) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object result) {
        Object obj = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure carried in the resumed result is thrown before any reset is attempted.
        ResultKt.throwOnFailure(result);
        TelescopeCommands.reset(new TelescopeCommands());
        return Unit.INSTANCE;
    }
}
