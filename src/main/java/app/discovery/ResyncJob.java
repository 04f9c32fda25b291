/*
 * Builds a new TelescopeCommands and calls resync on it, returning Unit. No state is kept between
 * runs; each run uses its own command object.
 */
package app.discovery;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class ResyncJob extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Object>, Object> {
    /**
     * The arity comes from the caller, while create always passes 2, matching invoke's two
     * arguments.
     */
    public ResyncJob(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ResyncJob(2, continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Object> continuation) {
        return ((ResyncJob) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // No lock is held and no result is checked; an exception from resync propagates out of the
        // job.
        TelescopeCommands telescopeCommands = new TelescopeCommands();
        telescopeCommands.resync();
        return Unit.INSTANCE;
    }
}
