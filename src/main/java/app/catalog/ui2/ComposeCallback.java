/*
 * Runs a one-shot coroutine body for the catalog screen. It records a CATALOG screen view with the
 * shared analytics tracker, asks the view model to refresh its location status, and refreshes the
 * shared network time state with false. create makes a fresh copy bound to the same view model,
 * invoke runs that copy at once, and the body finishes without suspending.
 */
package app.catalog.ui2;

import app.discovery.AnalyticsScreen;
import app.discovery.AnalyticsTracker;
import app.location2.NetworkTimeSync;
import app.ui.scaffold.EvUtils;
import app.viewmodel.ExploreViewModel;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class ComposeCallback extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final ExploreViewModel viewModel;

    public ComposeCallback(ExploreViewModel viewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The incoming object is ignored; only the captured view model carries over to the copy.
        return new ComposeCallback(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        ComposeCallback composeCallback = (ComposeCallback) create(coroutineScope, continuation);
        Unit unit = Unit.INSTANCE;
        // The copy's return value is dropped because the body always ends with Unit.
        composeCallback.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        AnalyticsTracker.trackScreen((AnalyticsTracker) AnalyticsTracker.instanceProvider.getInstance(), AnalyticsScreen.CATALOG);
        this.viewModel.refreshLocationStatus();
        ((NetworkTimeSync) NetworkTimeSync.STATE.getValue()).refresh(false);
        return Unit.INSTANCE;
    }
}
