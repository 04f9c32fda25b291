/*
 * Coroutine body that records a view of the licences screen in analytics and does nothing else.
 * invoke creates a new instance with create and runs invokeSuspend to the end; with no suspension
 * point, Unit is returned directly.
 */
package app.settings.ui;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import app.discovery.AnalyticsScreen;
import app.discovery.AnalyticsTracker;
import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class LicencesScreenLoader extends SuspendLambda implements Function2<Object, Object, Object> {

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Arity 2 is passed here because this constructor takes the arity as a parameter instead
        // of fixing it in the super call.
        return new LicencesScreenLoader(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        LicencesScreenLoader licencesScreenLoader = (LicencesScreenLoader) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unitValue = Unit.INSTANCE;
        licencesScreenLoader.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspendMarker = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown before any tracking happens.
        ResultKt.throwOnFailure(obj);
        AnalyticsTracker.trackScreen((AnalyticsTracker) AnalyticsTracker.instanceProvider.get(), AnalyticsScreen.SETTINGS_LICENCES);
        return Unit.INSTANCE;
    }

    public LicencesScreenLoader(int i, Continuation continuation) {
        super(i, continuation);
    }
}
