/*
 * Each run creates a fresh TelescopeCommands and calls sendStopTracking on it, without locks or
 * state carried between runs.
 */
package app.discovery;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class StopTrackingJob2 extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Object>, Object> {
    /**
     * Arity comes from the caller, whereas create passes 2 to match invoke's scope and
     * continuation.
     */
    public StopTrackingJob2(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new StopTrackingJob2(2, continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Object> continuation) {
        return ((StopTrackingJob2) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // No lock is taken and nothing is checked; a failure in sendStopTracking ends the job with
        // that exception.
        TelescopeCommands telescopeCommands = new TelescopeCommands();
        telescopeCommands.sendStopTracking();
        return Unit.INSTANCE;
    }
}
