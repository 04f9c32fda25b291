/*
 * Coroutine body that marks a catalog list as empty or marks loading, reading the store's loading
 * flow once at the moment it runs. create copies the captured store, list and two states into a
 * new instance for the given continuation. invoke builds that instance and runs its body straight
 * away with Unit.
 */
package app.catalog.ui;

import androidx.compose.runtime.MutableState;

import app.catalog.CatalogStore;
import app.ui.scaffold.EvUtils;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class EmptyListEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CatalogStore viewModel;
    public final MutableState emptyState;
    public final MutableState loadingState;
    public final List items;

    /**
     * The constructor's argument order (store, list, empty state, loading state) differs from the
     * field order, and create passes them in this same order.
     */
    public EmptyListEffect(CatalogStore catalogStore, List list, MutableState mutableState, MutableState mutableState2, Continuation continuation2) {
        super(2, continuation2);
        this.viewModel = catalogStore;
        this.items = list;
        this.emptyState = mutableState;
        this.loadingState = mutableState2;
    }

    @Override // kotlin.coroutines.jvm.internal.SuspendLambda
    public final Continuation create(Object obj, Continuation continuation2) {
        return new EmptyListEffect(this.viewModel, this.items, this.emptyState, this.loadingState, continuation2);
    }

    /**
     * Returns Unit whatever invokeSuspend returns; the body has no suspension point, so it
     * finishes inside this call.
     */
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Unit finishedResult = Unit.INSTANCE;
        ((EmptyListEffect) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(finishedResult);
        return finishedResult;
    }

    @Override // kotlin.coroutines.jvm.internal.SuspendLambda
    public final Object invokeSuspend(Object boxOrException) {
        CoroutineSingletons origin = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resume value carries a failure, before any state is touched.
        ResultKt.throwOnFailure(boxOrException);
        // Once isLoadingCelestialFlow is false, only emptyState is updated, from the loaded list.
        // While loading, loadingState becomes true and emptyState keeps its last value. Neither flag
        // is ever cleared here.
        if (!((Boolean) this.viewModel.isLoadingCelestialFlow.getValue()).booleanValue()) {
            // Example: an empty loaded list sets emptyState to true, and a list of three items
            // sets it to false.
            Boolean isEmpty = Boolean.valueOf(this.items.isEmpty());
            this.emptyState.setValue(isEmpty);
        } else {
            this.loadingState.setValue(Boolean.TRUE);
        }
        return Unit.INSTANCE;
    }
}
