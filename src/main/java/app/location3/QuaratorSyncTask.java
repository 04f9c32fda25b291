package app.location3;

import app2.UnitValue;
import coroutine.Continuation2;
import app.compose.lambda2.TwoArgFunction;
import intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;
import app.ui.scaffold.EvUtils;
import suspension.SuspendLambda2;

/**
 * Two-argument suspend lambda with the same body as QuaratorInitTask. It calls onRendererReady
 * once and never suspends.
 */
public final class QuaratorSyncTask extends SuspendLambda2 implements TwoArgFunction {
    public final QuaratorStore store;

    public QuaratorSyncTask(QuaratorStore quaratorStore, Continuation2 continuation) {
        super(2, continuation);
        this.store = quaratorStore;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        // The scope argument is dropped. Only the store is carried to the new instance.
        return new QuaratorSyncTask(this.store, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((QuaratorSyncTask) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        EvUtils.throwIfFailure(obj);
        QuaratorStore.onRendererReady(this.store);
        return UnitValue.INSTANCE;
    }
}
