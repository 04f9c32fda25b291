/*
 * Hands a NetworkConfig to a callback from a coroutine. The state and one-argument callback are
 * captured, and create copies them into a new instance. invokeSuspend reads the state, consumes
 * the OneShot it holds and passes the result on, returning Unit without suspending.
 */
package app.bluetooth.password;

import androidx.compose.runtime.State;

import app.bluetooth.NetworkConfig;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.onboarding2.OneShot;
import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class InvokeWithResultEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function1 onResult;
    public final State $state$delegate;

    public InvokeWithResultEffect(State state, Continuation continuation, Function1 oneArgFunction) {
        super(2, continuation);
        this.$state$delegate = state;
        this.onResult = oneArgFunction;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Only the continuation differs between instances; the state and callback carry over
        // unchanged.
        return new InvokeWithResultEffect(this.$state$delegate, continuation, this.onResult);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((InvokeWithResultEffect) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspendState = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        OneShot oneShot = (OneShot) this.$state$delegate.getValue();
        if (oneShot != null) {
            // The consumed value must be a NetworkConfig or null; any other type makes this cast
            // throw ClassCastException.
            NetworkConfig networkConfig = (NetworkConfig) OneShot.consume(oneShot);
            // A null from consume skips the callback, as does a null state, so onResult only
            // receives a non-null config.
            if (networkConfig != null) {
                this.onResult.invoke(networkConfig);
            }
        }
        return Unit.INSTANCE;
    }
}
