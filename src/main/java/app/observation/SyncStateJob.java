/*
 * Coroutine body that copies two values from a device state snapshot into a target view model:
 * whether the system is busy, and whether the type is EVMode.Demo. The snapshot is the one
 * captured when the job was built, so a later state needs a new job.
 */
package app.observation;

import androidx.compose.runtime.MutableState;

import app.discovery.EVMode;

import com.fentavel.unicore.core.ObsaLin;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class SyncStateJob extends SuspendLambda implements Function2<Object, Object, Object> {

    public final TargetViewModel owner;

    public final ObsaLin state;

    public SyncStateJob(TargetViewModel owner, ObsaLin state, Continuation continuation) {
        super(2, continuation);

        this.owner = owner;
        this.state = state;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new SyncStateJob(owner, state, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((SyncStateJob) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;

        // A failed resume result is rethrown before either value is written.
        ResultKt.throwOnFailure(result);

        TargetViewModel targetViewModel = owner;
        MutableState mutableState = targetViewModel.sending;
        ObsaLin ObsaLin = this.state;
        // sending is a Compose MutableState, so writing it makes its readers recompose.
        mutableState.setValue(ObsaLin.systemState.isBusy());

        // The value is true only when the type is exactly Demo; every other type writes false.
        targetViewModel.updateReadyState.setValue(ObsaLin.ixraNixType == EVMode.Demo);

        return Unit.INSTANCE;
    }
}
