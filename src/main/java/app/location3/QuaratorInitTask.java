package app.location3;

import app2.UnitValue;
import coroutine.Continuation2;
import app.compose.lambda2.TwoArgFunction;
import intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;
import app.ui.scaffold.EvUtils;
import suspension.SuspendLambda2;

/**
 * Two-argument suspend lambda that ignores its scope argument. It calls onRendererReady on the
 * store once and completes without suspending.
 */
public final class QuaratorInitTask extends SuspendLambda2 implements TwoArgFunction {
    public final QuaratorStore store;

    public QuaratorInitTask(QuaratorStore quaratorStore, Continuation2 continuation) {
        super(2, continuation);
        this.store = quaratorStore;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        return new QuaratorInitTask(this.store, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((QuaratorInitTask) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        EvUtils.throwIfFailure(obj);
        QuaratorStore.onRendererReady(this.store);
        return UnitValue.INSTANCE;
    }
}
