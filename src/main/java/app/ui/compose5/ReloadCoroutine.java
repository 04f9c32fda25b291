/*
 * Coroutine body that adds the captured SkyObject to WatchLaterStore, doing the same work as
 * RefreshCoroutine in the same package.
 */
package app.ui.compose5;

import kotlinx.coroutines.CoroutineScope;

import app.catalog3.SkyObject;
import app.coroutine.WatchLaterStore;
import kotlin.ResultKt;

public final class ReloadCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final SkyObject $objectState;
    public final WatchLaterStore $repository;

    public ReloadCoroutine(WatchLaterStore watchLaterStore, SkyObject skyObject, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.$repository = watchLaterStore;
        this.$objectState = skyObject;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new ReloadCoroutine(this.$repository, this.$objectState, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ReloadCoroutine coroutine = (ReloadCoroutine) create((CoroutineScope) scope, (kotlin.coroutines.Continuation) completion);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // If the incoming result holds a failure it is rethrown and nothing is added.
        ResultKt.throwOnFailure(result);
        this.$repository.add(this.$objectState);
        return kotlin.Unit.INSTANCE;
    }
}
