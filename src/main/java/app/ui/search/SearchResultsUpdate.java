/*
 * A coroutine body that publishes search results to the view model's state holders. It sets the
 * result list and then a status of NoResult for an empty list or ResultFound otherwise. It runs in
 * one step without suspending.
 */
package app.ui.search;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;

import java.util.ArrayList;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;


import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;

/**
 * Posts the fetched search result list (or none-found status) back to the UI state holders.
 */
public final class SearchResultsUpdate extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SearchViewModel viewModel;
    /**
     * The same list object is put into resultsState. Mutating it later changes what the state
     * holds without a new assignment.
     */
    public final ArrayList results;

    public SearchResultsUpdate(SearchViewModel viewModel, ArrayList arrayList, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.results = arrayList;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object scope, Object continuation) {
        // Each call runs a fresh instance built by create, started with Unit. The scope is cast
        // but not otherwise used.
        return ((SearchResultsUpdate) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // value is ignored. The new instance shares the same view model and the same list object.
        ArrayList arrayList = this.results;
        return new SearchResultsUpdate(this.viewModel, arrayList, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed resumption before any state is touched, so a failure leaves both
        // holders unchanged.
        ResultKt.throwOnFailure(result);
        // The list is set before the status, so an observer reacting to the status already finds
        // the matching list in resultsState.
        this.viewModel.resultsState.setValue(this.results);
        // For example, an empty list gives NoResult, and a list of 2 items gives ResultFound.
        this.viewModel.statusState.setValue(this.results.isEmpty() ? SearchState.NoResult : SearchState.ResultFound);
        return Unit.INSTANCE;
    }
}
