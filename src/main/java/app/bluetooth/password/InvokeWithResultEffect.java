package app.bluetooth.password;

import androidx.compose.runtime.State;

import app.bluetooth.NetworkConfig;
import app.compose.lambda2.OneArgFunction;
import app.compose.lambda2.TwoArgFunction;
import app.coroutine2.Continuation2;
import app.coroutine2.internal.SuspendLambda2;
import app.coroutine2.intrinsics.SuspendState;
import app.onboarding2.OneShot;
import app.ui.scaffold.EvUtils;
import app2.UnitValue;

import kotlinx.coroutines.CoroutineScope;

public final class InvokeWithResultEffect extends SuspendLambda2 implements TwoArgFunction {
    public final OneArgFunction onResult;
    public final State $state$delegate;

    public InvokeWithResultEffect(State state, Continuation2 continuation, OneArgFunction oneArgFunction) {
        super(2, continuation);
        this.$state$delegate = state;
        this.onResult = oneArgFunction;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        // The captured state and callback carry over into each new instance. The scope argument is
        // ignored.
        return new InvokeWithResultEffect(this.$state$delegate, continuation, this.onResult);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((InvokeWithResultEffect) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        SuspendState suspendState = SuspendState.COROUTINE_SUSPENDED;
        EvUtils.throwIfFailure(obj);
        OneShot oneShot = (OneShot) this.$state$delegate.getValue();
        // A null state means there is no result, so nothing runs.
        if (oneShot != null) {
            NetworkConfig networkConfig = (NetworkConfig) OneShot.consume(oneShot);
            // Only a non-null result from consume reaches onResult. It must be a NetworkConfig, or
            // the cast above throws.
            if (networkConfig != null) {
                this.onResult.invoke(networkConfig);
            }
        }
        return UnitValue.INSTANCE;
    }
}
