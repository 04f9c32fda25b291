/*
 * Records a screen view for the connect-Bluetooth screen from a coroutine. invoke casts its two
 * arguments to a scope and a continuation, create builds a fresh instance, and invokeSuspend does
 * the work without suspending, so each run finishes at once with Unit.
 */
package app.bluetooth.password;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.discovery.AnalyticsScreen;
import app.discovery.AnalyticsTracker;
import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class ConnectBluetoothCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The scope argument is ignored; only the continuation is carried into the new instance.
        return new ConnectBluetoothCoroutine(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ConnectBluetoothCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspendState = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure result is rethrown here, before anything is tracked.
        ResultKt.throwOnFailure(obj);
        AnalyticsTracker analyticsTracker = (AnalyticsTracker) AnalyticsTracker.instanceProvider.get();
        // The tracker comes from instanceProvider on every run, and it is cast before it is passed
        // to the static trackScreen.
        AnalyticsTracker.trackScreen(analyticsTracker, AnalyticsScreen.CONNECT_BLUETOOTH);
        return Unit.INSTANCE;
    }

    public ConnectBluetoothCoroutine(int i, Continuation continuation) {
        super(i, continuation);
    }
}
