/*
 * Coroutine body that tells the state's current socket listener the socket closed, doing nothing
 * when no listener is set. invoke builds a fresh copy for the given scope and continuation, runs
 * its body at once and returns Unit.
 */
package app.events3;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.location2.LocationProviderBase;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class ListenerNotifyContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ValreVikState state;

    public ListenerNotifyContinuation(ValreVikState state, Continuation continuation2) {
        super(2, continuation2);
        this.state = state;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new ListenerNotifyContinuation(this.state, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A new instance per call keeps each run's continuation separate from this one.
        ListenerNotifyContinuation continuation = (ListenerNotifyContinuation) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the incoming result is a failure, so a failed resumption never reaches the
        // listener.
        ResultKt.throwOnFailure(obj);
        LocationProviderBase provider = ValreVikState.instanceHolder;
        // May be null when no listener is registered, hence the check.
        SocketListener listenerQ = this.state.getListener();
        if (listenerQ != null) {
            listenerQ.onSocketClosed();
        }
        return Unit.INSTANCE;
    }
}
