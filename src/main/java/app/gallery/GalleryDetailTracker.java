/*
 * Suspend lambda that records a view of the gallery detail screen through AppHelpers.logScreen. It
 * never suspends, so invoking it runs the whole body at once and returns Unit.
 */
package app.gallery;

import app.helpers.AppHelpers;
import app.ui.scaffold.EvUtils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class GalleryDetailTracker extends SuspendLambda implements Function2<Object, Object, Object> {
    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The incoming value is ignored, and a fresh instance with arity 2 is built, so each
        // launch gets its own state.
        return new GalleryDetailTracker(2, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object scope, Object continuation) {
        GalleryDetailTracker tracker = (GalleryDetailTracker) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        tracker.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result is rethrown before logging, so no screen event is recorded in that case.
        ResultKt.throwOnFailure($result);
        AppHelpers.logScreen("screen_gallery_detail");
        return Unit.INSTANCE;
    }

    public GalleryDetailTracker(int arity, Continuation continuation) {
        super(arity, continuation);
    }
}
