/*
 * Sets the paused flag on the manager's current state and then hands the manager to
 * ObsaLinManager.enqueueJob. The same call is made whether the flag is set or cleared, and whether
 * or not the state already had that value.
 */
package app.discovery;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class SetPausedJob extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Object>, Object> {
    public final ObsaLinManager stateManager;
    /**
     * Passed unchanged to setPaused; true and false both lead to the enqueueJob call.
     */
    public final boolean paused;

    public SetPausedJob(ObsaLinManager obsaLinManager, boolean paused, Continuation continuation) {
        super(2, continuation);
        this.stateManager = obsaLinManager;
        this.paused = paused;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SetPausedJob(this.stateManager, this.paused, continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Object> continuation) {
        return ((SetPausedJob) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        ObsaLinManager obsaLinManager = this.stateManager;
        boolean paused = this.paused;
        // The flag is written under the manager's lock, and enqueueJob is called only after the
        // lock is released.
        synchronized (obsaLinManager.lock) {
            obsaLinManager.currentState.setPaused(paused);
        }
        ObsaLinManager.enqueueJob(this.stateManager);
        return Unit.INSTANCE;
    }
}
