/*
 * Runs as a coroutine body with no captured state that records one screen view for the gallery
 * detail screen each time it runs. create ignores the arity given to the first instance and always
 * builds the copy with arity 2, which matches the two-argument invoke.
 */
package app.gallery2;

import app.discovery.AnalyticsScreen;
import app.discovery.AnalyticsTracker;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class GalleryDetailLogger extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public GalleryDetailLogger(int arity, kotlin.coroutines.Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Each call runs a fresh copy from create, so repeated launches each log their own screen
        // view.
        return ((GalleryDetailLogger) create((CoroutineScope) p1, (kotlin.coroutines.Continuation) p2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new GalleryDetailLogger(2, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // There is no suspension point, so the tracking call completes before invokeSuspend
        // returns Unit.
        AnalyticsTracker.trackScreen(AnalyticsTracker.getInstance(), AnalyticsScreen.GALLERY_DETAIL);
        return kotlin.Unit.INSTANCE;
    }
}
