/*
 * Launched with a coroutine scope, the block ignores that scope and acts only on the QuaratorStore
 * it was built with, notifying it that the renderer is ready.
 */
package app.location3;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;

/**
 * Two-argument suspend lambda with the same body as QuaratorInitTask. It calls onRendererReady
 * once and never suspends.
 */
public final class QuaratorSyncTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final QuaratorStore store;

    public QuaratorSyncTask(QuaratorStore quaratorStore, Continuation continuation) {
        super(2, continuation);
        this.store = quaratorStore;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each launch gets a fresh instance sharing the same store, so running it twice calls
        // onRendererReady twice.
        return new QuaratorSyncTask(this.store, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((QuaratorSyncTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure result given as the resume value is rethrown here, before the store is
        // touched.
        ResultKt.throwOnFailure(obj);
        this.store.onRendererReady();
        return Unit.INSTANCE;
    }
}
