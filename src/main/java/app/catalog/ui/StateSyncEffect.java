/*
 * Coroutine body that brings a local view-mode state in line with the store's view mode, reading
 * the store once per run. create and invoke build a new instance and run it at once with Unit.
 */
package app.catalog.ui;

import androidx.compose.runtime.MutableState;

import app.catalog.CatalogStore;
import app.data.geo.ViewMode;
import app.ui.scaffold.EvUtils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class StateSyncEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CatalogStore viewModel;
    public final MutableState selectionState;

    public StateSyncEffect(CatalogStore catalogStore, MutableState mutableState, Continuation continuation2) {
        super(2, continuation2);
        this.viewModel = catalogStore;
        this.selectionState = mutableState;
    }

    @Override // kotlin.coroutines.jvm.internal.SuspendLambda
    public final Continuation create(Object obj, Continuation continuation2) {
        return new StateSyncEffect(this.viewModel, this.selectionState, continuation2);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Unit finishedResult = Unit.INSTANCE;
        // A fresh copy bound to the given continuation runs the body. The value returned by
        // invokeSuspend is ignored, and Unit is returned.
        StateSyncEffect result = (StateSyncEffect) create((CoroutineScope) obj, (Continuation) obj2);
        result.invokeSuspend(finishedResult);
        return finishedResult;
    }

    @Override // kotlin.coroutines.jvm.internal.SuspendLambda
    public final Object invokeSuspend(Object boxOrException) {
        CoroutineSingletons origin = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(boxOrException);
        // Copy the view model's view mode into the local state when they differ
        MutableState store = this.selectionState;
        ViewMode viewMode = (ViewMode) store.getValue();
        CatalogStore viewModelValue = this.viewModel;
        // The comparison uses !=, which is reference identity, so a different object is copied
        // even if it is equal. The store's value is read a second time for the write.
        if (viewMode != viewModelValue.getViewMode().getValue()) {
            store.setValue((ViewMode) viewModelValue.getViewMode().getValue());
        }
        return Unit.INSTANCE;
    }
}
