package app.session2;

import app.discovery.AppController;
import app.discovery.TelescopeCommands;
import app.ui.scaffold.EvUtils;
import app.coroutine2.Continuation2;
import app2.UnitValue;
import app.compose.lambda2.TwoArgFunction;
import app.intrinsics.CoroutineSingletons;
import app.continuations.SuspendLambda2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Running this job sets sessionOpen to true and then calls identifyClient; it never suspends.
 */
public final class ClearSessionJob extends SuspendLambda2 implements TwoArgFunction {
    public ClearSessionJob(int i, Continuation2 continuation2) {
        super(i, continuation2);
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        return new ClearSessionJob(2, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Builds a fresh instance on every call; the scope argument is only cast, not kept.
        ClearSessionJob clearSessionJob = (ClearSessionJob) create((CoroutineScope) obj, (Continuation2) obj2);
        UnitValue unitValue = UnitValue.INSTANCE;
        clearSessionJob.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown here, before any state changes.
        EvUtils.throwIfFailure(obj);
        ((AppController) AppController.INSTANCE_HOLDER.get()).sessionOpen = true;
        new TelescopeCommands().identifyClient();
        return UnitValue.INSTANCE;
    }
}
