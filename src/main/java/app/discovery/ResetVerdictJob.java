/*
 * Clears the outcome of the previous attempt on the manager's current state, resetting error code,
 * message, retry count and the three timing values, then logs and hands the manager to
 * ObsaLinManager.enqueueJob. The reset happens under the manager's lock, so other code that takes
 * that lock never sees a half-cleared state.
 */
package app.discovery;

import com.fentavel.unicore.core.ObsaLin;

import app.util2.AppUtils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class ResetVerdictJob extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Object>, Object> {
    public final ObsaLinManager stateManager;

    public ResetVerdictJob(ObsaLinManager obsaLinManager, Continuation continuation) {
        super(2, continuation);
        this.stateManager = obsaLinManager;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ResetVerdictJob(this.stateManager, continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Object> continuation) {
        return ((ResetVerdictJob) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        synchronized (this.stateManager.lock) {
            ObsaLin obsaLin = this.stateManager.currentState;
            // Error code, retry count and the three times are set to 0 and the message to null,
            // all while the lock is held.
            obsaLin.setErrorCode(0);
            obsaLin.setMessage(null);
            obsaLin.setRetryCount(0);
            obsaLin.setStartTime(0L);
            obsaLin.setEndTime(0L);
            obsaLin.setElapsedTime(0L);
        }
        // Logged only after the lock is released.
        AppUtils.logVerbose("[state] verdict précédent effacé — prêt pour une nouvelle tentative");
        // Called only once every field has been reset and the lock released.
        ObsaLinManager.enqueueJob(this.stateManager);
        return Unit.INSTANCE;
    }
}
