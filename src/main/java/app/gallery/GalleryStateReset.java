/*
 * Suspend lambda that puts a SearchUiState back to its starting values: loading off, results empty
 * and ready off. It does all its work in one step without suspending, so invoke returns Unit once
 * the three flows are set.
 */
package app.gallery;

import kotlin.collections.SetsKt;
import app.database.SearchUiState;
import app.ui.scaffold.EvUtils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class GalleryStateReset extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SearchUiState viewModel;

    public GalleryStateReset(SearchUiState viewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Each launch gets a new instance bound to the same SearchUiState.
        return new GalleryStateReset(this.viewModel, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object scope, Object continuation) {
        GalleryStateReset reset = (GalleryStateReset) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        reset.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result is rethrown here, before any flow is touched.
        ResultKt.throwOnFailure($result);
        // The same Boolean.FALSE serves both flags. Loading is cleared first, the results are
        // emptied next and ready is cleared last.
        Boolean value = Boolean.FALSE;
        SearchUiState searchUiState = this.viewModel;
        searchUiState.getLoadingFlow().setValue(value);
        searchUiState.getResultFlow().setValue(SetsKt.emptySet());
        searchUiState.getReadyFlow().setValue(value);
        return Unit.INSTANCE;
    }
}
