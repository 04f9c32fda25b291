/*
 * Replaces the pending id on the manager's current state, marks that state locked and, when the
 * new id is null, calls setTimeMillis(0L) on a new TelescopeCommands. All of that runs under the
 * manager's lock; afterwards the manager is passed to ObsaLinManager.enqueueJob.
 */
package app.discovery;

import com.fentavel.unicore.core.ObsaLin;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class SetTimeoutJob extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Object>, Object> {
    public final ObsaLinManager stateManager;
    /**
     * Nullable id; null is the case that also triggers the setTimeMillis(0L) call.
     */
    public final Long pendingId;

    public SetTimeoutJob(ObsaLinManager obsaLinManager, Long pendingId, Continuation continuation) {
        super(2, continuation);
        this.stateManager = obsaLinManager;
        this.pendingId = pendingId;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SetTimeoutJob(this.stateManager, this.pendingId, continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Object> continuation) {
        return ((SetTimeoutJob) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        ObsaLinManager obsaLinManager = this.stateManager;
        Long newPendingId = this.pendingId;
        synchronized (obsaLinManager.lock) {
            ObsaLin obsaLin = obsaLinManager.currentState;
            Long previousPendingId = obsaLin.getPendingId();
            obsaLin.setPendingId(newPendingId);
            // Locked is set to true on every run, for null and non-null ids alike.
            obsaLin.setLocked(true);
            // A non-null id such as 42L only stores the id and the flag; null additionally calls
            // setTimeMillis(0L) while the lock is still held.
            if (newPendingId == null) {
                TelescopeCommands telescopeCommands = new TelescopeCommands();
                telescopeCommands.setTimeMillis(0L);
            }
        }
        // Runs after the lock is released, once the new id is stored.
        ObsaLinManager.enqueueJob(this.stateManager);
        return Unit.INSTANCE;
    }
}
