/*
 * Runs as a coroutine body that reports the pager's current page to onPageChange, but only when
 * the item list is not empty. It reads currentPage once per run rather than observing it, so a new
 * report happens only when the coroutine is launched again. create copies the list, callback and
 * pager state into each fresh instance.
 */
package app.gallery2;

import androidx.compose.foundation.pager.PagerState;

import java.util.List;


import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class PagerPageWatcher extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final List items;

    public final kotlin.jvm.functions.Function1 onPageChange;
    public final PagerState pagerState;

    public PagerPageWatcher(List list, kotlin.jvm.functions.Function1 onPageChange, PagerState pagerState, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.items = list;
        this.onPageChange = onPageChange;
        this.pagerState = pagerState;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((PagerPageWatcher) create((CoroutineScope) p1, (kotlin.coroutines.Continuation) p2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new PagerPageWatcher(this.items, this.onPageChange, this.pagerState, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // An empty list skips the report entirely. With three items and the pager on page 2,
        // onPageChange receives 2.
        if (!this.items.isEmpty()) {
            // The page is boxed as an Integer because the generic Function1 takes an Object.
            this.onPageChange.invoke(new Integer(this.pagerState.getCurrentPage()));
        }
        return kotlin.Unit.INSTANCE;
    }
}
