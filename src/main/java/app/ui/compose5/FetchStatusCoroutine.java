/*
 * Coroutine body that asks FavoritesStore whether the captured SkyObject's id is a favorite and
 * writes the returned Boolean into the isFavorite state.
 */
package app.ui.compose5;

import androidx.compose.runtime.MutableState;

import app.favorites.FavoritesStore;

import kotlinx.coroutines.CoroutineScope;

import app.catalog3.SkyObject;
import kotlin.ResultKt;

public final class FetchStatusCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final MutableState $isFavorite;
    public final FavoritesStore $repository;
    public final SkyObject $scope;

    public FetchStatusCoroutine(FavoritesStore favoritesStore, SkyObject skyObject, MutableState isFavorite, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.$repository = favoritesStore;
        this.$scope = skyObject;
        this.$isFavorite = isFavorite;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new FetchStatusCoroutine(this.$repository, this.$scope, this.$isFavorite, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        FetchStatusCoroutine coroutine = (FetchStatusCoroutine) create((CoroutineScope) scope, (kotlin.coroutines.Continuation) completion);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the incoming result is a failure, before any lookup runs.
        ResultKt.throwOnFailure(result);
        String id = this.$scope.getId();
        Boolean favorite = this.$repository.isFavorite(id);
        this.$isFavorite.setValue(favorite);
        return kotlin.Unit.INSTANCE;
    }
}
