package app.gallery2;

import androidx.compose.foundation.pager.PagerState;

import java.util.List;

import app.ui.scaffold.EvUtils;

import kotlinx.coroutines.CoroutineScope;

/**
 * Reports the pager's current page to onPageChange once per run. It does not keep observing.
 */
public final class PagerPageWatcher extends la.i implements ta.m {
    public final List items;

    public final ta.j_2 onPageChange;
    public final PagerState pagerState;

    public PagerPageWatcher(List list, ta.j_2 onPageChange, PagerState pagerState, ja.d_2 continuation) {
        super(2, continuation);
        this.items = list;
        this.onPageChange = onPageChange;
        this.pagerState = pagerState;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((PagerPageWatcher) create((CoroutineScope) p1, (ja.d_2) p2)).invokeSuspend(app2.G_2.a);
    }

    @Override
    public final ja.d_2 create(Object obj, ja.d_2 continuation) {
        return new PagerPageWatcher(this.items, this.onPageChange, this.pagerState, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ka.a_2 coroutineSingletons = ka.a_2.COROUTINE_SUSPENDED;
        EvUtils.throwIfFailure(obj);
        // With no items there is no page to report, so the callback is skipped.
        if (!this.items.isEmpty()) {
            this.onPageChange.invoke(new Integer(this.pagerState.getCurrentPage()));
        }
        return app2.G_2.a;
    }
}
