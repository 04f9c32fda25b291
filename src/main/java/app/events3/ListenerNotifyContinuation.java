package app.events3;

import app2.UnitValue;

import app.compose.lambda2.TwoArgFunction;
import app.coroutine2.Continuation2;
import app.coroutine2.internal.SuspendLambda2;
import app.coroutine2.intrinsics.CoroutineSingletons;
import app.location2.LocationProviderBase;
import app.ui.scaffold.EvUtils;

import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that tells the current listener, if there is one, that the socket closed.
 */
public final class ListenerNotifyContinuation extends SuspendLambda2 implements TwoArgFunction {
    public final ValreVikState state;

    public ListenerNotifyContinuation(ValreVikState state, Continuation2 continuation2) {
        super(2, continuation2);
        this.state = state;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        return new ListenerNotifyContinuation(this.state, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Builds a fresh continuation and runs it once. The body never suspends, so Unit is
        // returned directly.
        ListenerNotifyContinuation continuation = (ListenerNotifyContinuation) create((CoroutineScope) obj, (Continuation2) obj2);
        UnitValue unit = UnitValue.INSTANCE;
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the value it was resumed with carries a failure.
        EvUtils.throwIfFailure(obj);
        LocationProviderBase provider = ValreVikState.instanceHolder;
        SocketListener listenerQ = this.state.getListener();
        // With no listener registered, nothing is notified.
        if (listenerQ != null) {
            listenerQ.onSocketClosed();
        }
        return UnitValue.INSTANCE;
    }
}
