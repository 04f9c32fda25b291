package app.bluetooth.password;

import app.compose.lambda2.TwoArgFunction;
import app.coroutine2.Continuation2;
import app.coroutine2.internal.SuspendLambda2;
import app.coroutine2.intrinsics.SuspendState;
import app.discovery.AnalyticsScreen;
import app.discovery.AnalyticsTracker;
import app.ui.scaffold.EvUtils;
import app2.UnitValue;

import kotlinx.coroutines.CoroutineScope;

/**
 * Suspend lambda that sets the analytics screen to CONNECT_BLUETOOTH. It never suspends and
 * finishes within a single invokeSuspend call.
 */
public final class ConnectBluetoothCoroutine extends SuspendLambda2 implements TwoArgFunction {
    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        // The scope argument is not kept. Each create builds a fresh instance with arity 2.
        return new ConnectBluetoothCoroutine(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ConnectBluetoothCoroutine) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        SuspendState suspendState = SuspendState.COROUTINE_SUSPENDED;
        EvUtils.throwIfFailure(obj);
        AnalyticsTracker analyticsTracker = (AnalyticsTracker) AnalyticsTracker.instanceProvider.get();
        // The tracker comes from a shared provider, so the screen is set on that provider's
        // instance.
        AnalyticsTracker.setScreen(analyticsTracker, AnalyticsScreen.CONNECT_BLUETOOTH);
        return UnitValue.INSTANCE;
    }

    public ConnectBluetoothCoroutine(int i, Continuation2 continuation) {
        super(i, continuation);
    }
}
