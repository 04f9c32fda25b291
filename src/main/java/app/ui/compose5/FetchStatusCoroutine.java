package app.ui.compose5;

import androidx.compose.runtime.MutableState;

import app.favorites.FavoritesStore;

import kotlinx.coroutines.CoroutineScope;

import app.catalog3.SkyObject;

public final class FetchStatusCoroutine extends la.i implements ta.m {
    public final MutableState $isFavorite;
    public final FavoritesStore $repository;
    public final SkyObject $scope;

    public FetchStatusCoroutine(FavoritesStore favoritesStore, SkyObject skyObject, MutableState isFavorite, ja.d_2 completion) {
        super(2, completion);
        this.$repository = favoritesStore;
        this.$scope = skyObject;
        this.$isFavorite = isFavorite;
    }

    /**
     * Copies the captured store, object and state into a fresh instance; value is ignored.
     */
    @Override
    public final ja.d_2 create(Object value, ja.d_2 completion) {
        return new FetchStatusCoroutine(this.$repository, this.$scope, this.$isFavorite, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        FetchStatusCoroutine coroutine = (FetchStatusCoroutine) create((CoroutineScope) scope, (ja.d_2) completion);
        app2.G_2 unit = app2.G_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        O1.b.X(result);
        // The id is read when the body runs, not at construction. The store's Boolean answer is
        // written into the state exactly as it is returned.
        String id = this.$scope.getId();
        Boolean favorite = this.$repository.isFavorite(id);
        this.$isFavorite.setValue(favorite);
        return app2.G_2.a;
    }
}
