/*
 * Runs the science screen's startup side effects as a coroutine body. It records a screen view for
 * the science screen, asks the location manager for a location, and refreshes network time with
 * the argument false. invoke builds a fresh instance through create, runs invokeSuspend once with
 * Unit and returns Unit.
 */
package app.science.ui;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import app.discovery.AnalyticsScreen;
import app.discovery.AnalyticsTracker;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.location2.NetworkTimeSync;
import app.location2.UniLocationManager;
import app.ui.scaffold.EvUtils;
import kotlin.Unit;
import kotlin.ResultKt;

public final class AppStartupTask extends SuspendLambda implements Function2<Object, Object, Object> {
    @Override
    public final Continuation create(Object value, Continuation completion) {
        // The value argument is ignored: each launch gets a new task with arity 2, bound only to
        // the given completion.
        return new AppStartupTask(2, completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Going through create means every invocation runs on its own instance; the result of
        // invokeSuspend is discarded.
        AppStartupTask task = (AppStartupTask) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown here, before any of the three side effects runs.
        ResultKt.throwOnFailure(result);
        // None of these calls is a suspending call, so the body runs to completion in one pass and
        // returns Unit.
        AnalyticsTracker.trackScreen((AnalyticsTracker) AnalyticsTracker.instanceProvider.get(), AnalyticsScreen.SCIENCE);
        ((UniLocationManager) UniLocationManager.STATE.requireValue()).requestLocation();
        ((NetworkTimeSync) NetworkTimeSync.STATE.requireValue()).refresh(false);
        return Unit.INSTANCE;
    }

    public AppStartupTask(int arity, Continuation completion) {
        super(arity, completion);
    }
}
