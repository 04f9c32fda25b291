/*
 * Sends a stop command only when the manager's current state reports an active system and is
 * verified. Both checks and the send happen under the manager's lock, so the state cannot change
 * between the test and the command.
 */
package app.discovery;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class SendStopJob extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Object>, Object> {
    public final ObsaLinManager stateManager;

    public SendStopJob(ObsaLinManager obsaLinManager, Continuation continuation) {
        super(2, continuation);
        this.stateManager = obsaLinManager;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SendStopJob(this.stateManager, continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Object> continuation) {
        return ((SendStopJob) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        synchronized (this.stateManager.lock) {
            // If either condition fails, e.g. active but not verified, nothing is sent and the job
            // still returns Unit.
            if (this.stateManager.currentState.systemState.isActive() && this.stateManager.currentState.verified) {
                TelescopeCommands telescopeCommands = new TelescopeCommands();
                // sendStop runs while the lock is held, so other code that takes the same lock
                // waits until it returns.
                telescopeCommands.sendStop();
            }
        }
        return Unit.INSTANCE;
    }
}
