/*
 * Coroutine body that posts a list of items to a QuaratorViewModel's pendingState. create builds a
 * fresh instance with the same view model and list and the new continuation. invoke builds that
 * instance and runs invokeSuspend on it once.
 */
package app.evrero;

import kotlin.ResultKt;

public final class PostListCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    
    public final QuaratorViewModel source;
    public final java.util.ArrayList items;

    public PostListCoroutine(QuaratorViewModel source, java.util.ArrayList items, kotlin.coroutines.Continuation continuation) {
    
        super(2, continuation);
        this.source = source;
        this.items = items;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
    
        return new PostListCoroutine(source, items, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
    
        PostListCoroutine coroutine = (PostListCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        // invokeSuspend has no suspension point here, so its result is ignored and Unit is
        // returned directly.
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
    
        // Rethrows if the coroutine was resumed with a failure result, so nothing is posted in
        // that case.
        ResultKt.throwOnFailure(obj);
        source.pendingState.postValue(items);
        return kotlin.Unit.INSTANCE;
    }
}
