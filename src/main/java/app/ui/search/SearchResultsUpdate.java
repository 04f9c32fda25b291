package app.ui.search;

import androidx.compose.runtime.MutableState;

import app2.UnitValue;

import java.util.ArrayList;

import kotlinx.coroutines.CoroutineScope;

import coroutineimpl.SuspendLambda2;

import app.compose.lambda2.TwoArgFunction;

import app.ui.scaffold.EvUtils;

import app.coroutine2.Continuation2;

import intrinsics.CoroutineSingletons;

/**
 * Posts the fetched search result list (or none-found status) back to the UI state holders.
 */
public final class SearchResultsUpdate extends SuspendLambda2 implements TwoArgFunction {
    public final SearchViewModel viewModel;
    public final ArrayList results;

    public SearchResultsUpdate(SearchViewModel viewModel, ArrayList arrayList, Continuation2 continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.results = arrayList;
    }

    @Override // app.compose.lambda2.TwoArgFunction
    public final Object invoke(Object scope, Object continuation) {
        return ((SearchResultsUpdate) create((CoroutineScope) scope, (Continuation2) continuation)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Continuation2 create(Object value, Continuation2 continuation) {
        ArrayList arrayList = this.results;
        // Reuses the captured view model and list and ignores the value argument. Every run
        // therefore publishes the same list.
        return new SearchResultsUpdate(this.viewModel, arrayList, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows when the resumed result carries a failure. The body never suspends, so
        // COROUTINE_SUSPENDED is never returned.
        EvUtils.throwIfFailure(result);
        // The list instance is stored as it is. It is published even when empty, and status then
        // becomes NoResult instead of ResultFound.
        this.viewModel.resultsState.setValue(this.results);
        this.viewModel.statusState.setValue(this.results.isEmpty() ? SearchState.NoResult : SearchState.ResultFound);
        return UnitValue.INSTANCE;
    }
}
