/*
 * Coroutine body that is run as a two-argument suspend lambda. invoke builds a fresh instance and
 * runs its body at once, so each call repeats the controller update and the identification
 * request.
 */
package app.session2;

import app.discovery.AppController;
import app.discovery.TelescopeCommands;
import app.ui.scaffold.EvUtils;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

/**
 * Running this job sets canIdentify to true and then calls identifyClient; it never suspends.
 */
public final class ClearSessionJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public ClearSessionJob(int i, Continuation continuation2) {
        super(i, continuation2);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        // The scope argument is not stored. Each run gets a new instance bound only to the given
        // continuation, with arity 2.
        return new ClearSessionJob(2, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ClearSessionJob clearSessionJob = (ClearSessionJob) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unitValue = Unit.INSTANCE;
        // The body's return value is dropped and Unit is returned in its place. This works because
        // the body completes without suspending.
        clearSessionJob.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows when the incoming result carries a failure, so a failed resume stops before any
        // state is changed.
        ResultKt.throwOnFailure(obj);
        ((AppController) AppController.INSTANCE_HOLDER.get()).setCanIdentify(true);
        new TelescopeCommands().identifyClient();
        return Unit.INSTANCE;
    }
}
