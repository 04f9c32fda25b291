package app.ui.compose5;

import kotlinx.coroutines.CoroutineScope;

import app.catalog3.SkyObject;
import app.coroutine.WatchLaterStore;

public final class ReloadCoroutine extends la.i implements ta.m {
    public final SkyObject $objectState;
    public final WatchLaterStore $repository;

    public ReloadCoroutine(WatchLaterStore watchLaterStore, SkyObject skyObject, ja.d_2 completion) {
        super(2, completion);
        this.$repository = watchLaterStore;
        this.$objectState = skyObject;
    }

    /**
     * Builds a fresh instance with the same store and object; the value argument is ignored.
     */
    @Override
    public final ja.d_2 create(Object value, ja.d_2 completion) {
        return new ReloadCoroutine(this.$repository, this.$objectState, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ReloadCoroutine coroutine = (ReloadCoroutine) create((CoroutineScope) scope, (ja.d_2) completion);
        app2.G_2 unit = app2.G_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        O1.b.X(result);
        // Every run adds the same object again, so launching this twice means two add calls.
        this.$repository.add(this.$objectState);
        return app2.G_2.a;
    }
}
