/*
 * Runs one command as a coroutine body that never suspends. create makes a fresh copy bound to the
 * given continuation. invoke builds that copy and runs its body once. invokeSuspend gets the
 * owner's session through CommandService.createSession, sends the request and completes with Unit.
 */
package command;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;

/**
 * Two-argument suspend lambda that sends a get-all-logs request, with a null callback, on the
 * owner's session; it finishes without suspending.
 */
public final class ClearSessionJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CommandService owner;

    public ClearSessionJob(CommandService commandService, Continuation continuation) {
        // Arity 2 matches Function2, which takes a scope and a continuation.
        super(2, continuation);
        this.owner = commandService;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The first argument, the scope, is not kept; only the owner carries over to the copy.
        return new ClearSessionJob(this.owner, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        ClearSessionJob job = (ClearSessionJob) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows when the coroutine is resumed with a failure, so the request is skipped after
        // an error.
        ResultKt.throwOnFailure(result);
        CommandService.createSession(this.owner).sendGetAllLogs(null);
        return Unit.INSTANCE;
    }
}
