/*
 * Issues sendStopTracking on a newly built TelescopeCommands on every run; the job has no fields
 * and takes no lock.
 */
package app.discovery;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class StopTrackingJob3 extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Object>, Object> {
    /**
     * The given arity is passed to the base class; create always supplies 2, matching invoke's two
     * arguments.
     */
    public StopTrackingJob3(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new StopTrackingJob3(2, continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Object> continuation) {
        return ((StopTrackingJob3) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Runs outside any lock, and an exception thrown by sendStopTracking propagates unchanged
        // out of the job.
        TelescopeCommands telescopeCommands = new TelescopeCommands();
        telescopeCommands.sendStopTracking();
        return Unit.INSTANCE;
    }
}
