package app.settings.ui;

import app.coroutine2.SuspendLambda2;
import app.coroutine2.Continuation2;
import app.coroutine2.intrinsics.SuspendMarker;
import app.compose.lambda2.TwoArgFunction;
import app.discovery.AnalyticsScreen;
import app.discovery.AnalyticsTracker;
import app.ui.scaffold.EvUtils;
import app2.UnitValue;

import kotlinx.coroutines.CoroutineScope;

/**
 * One-shot coroutine body for the licences screen. Its only effect is logging the screen view, and
 * it completes without suspending.
 */
public final class LicencesScreenLoader extends SuspendLambda2 implements TwoArgFunction {

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        // Copies always use arity 2, whatever value the constructor was first given.
        return new LicencesScreenLoader(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        LicencesScreenLoader licencesScreenLoader = (LicencesScreenLoader) create((CoroutineScope) obj, (Continuation2) obj2);
        UnitValue unitValue = UnitValue.INSTANCE;
        licencesScreenLoader.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        SuspendMarker suspendMarker = SuspendMarker.COROUTINE_SUSPENDED;
        EvUtils.throwIfFailure(obj);
        AnalyticsTracker.trackScreen((AnalyticsTracker) AnalyticsTracker.instanceProvider.get(), AnalyticsScreen.SETTINGS_LICENCES);
        return UnitValue.INSTANCE;
    }

    /**
     * The arity is handed straight to the base class. Both this class and create pass 2, matching
     * the two-argument invoke.
     */
    public LicencesScreenLoader(int i, Continuation2 continuation) {
        super(i, continuation);
    }
}
