package app.gallery2;

import app.discovery.AnalyticsScreen;
import app.discovery.AnalyticsTracker;
import app.ui.scaffold.EvUtils;

import kotlinx.coroutines.CoroutineScope;

public final class GalleryDetailLogger extends la.i implements ta.m {

    public GalleryDetailLogger(int arity, ja.d_2 continuation) {
        super(arity, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((GalleryDetailLogger) create((CoroutineScope) p1, (ja.d_2) p2)).invokeSuspend(app2.G_2.a);
    }

    @Override
    public final ja.d_2 create(Object obj, ja.d_2 continuation) {
        // Copies always use arity 2, whatever value the first instance was built with.
        return new GalleryDetailLogger(2, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ka.a_2 coroutineSingletons = ka.a_2.COROUTINE_SUSPENDED;
        EvUtils.throwIfFailure(obj);
        // Records a gallery-detail screen view each time the block runs; nothing else is done.
        AnalyticsTracker.trackScreen((AnalyticsTracker) AnalyticsTracker.INSTANCE.getInstance(), AnalyticsScreen.GALLERY_DETAIL);
        return app2.G_2.a;
    }
}
