/*
 * Sends a stop-tracking command through a new TelescopeCommands each time it runs, holding no lock
 * and keeping no state between runs.
 */
package app.discovery;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class StopTrackingJob extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Object>, Object> {
    /**
     * The caller supplies the arity; create always uses 2, the count of invoke's arguments.
     */
    public StopTrackingJob(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new StopTrackingJob(2, continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Object> continuation) {
        return ((StopTrackingJob) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Any exception from sendStopTracking propagates out of the job; no result is returned
        // besides Unit.
        TelescopeCommands telescopeCommands = new TelescopeCommands();
        telescopeCommands.sendStopTracking();
        return Unit.INSTANCE;
    }
}
