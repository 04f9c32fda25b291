package app.home;

import androidx.compose.runtime.State;

import java.util.List;

import app.compose.lambda2.TwoArgFunction;
import app.coroutine2.Continuation2;
import app.reconnect.AutoReconnectManager;
import app2.UnitValue;
import app.ui.scaffold.EvUtils;
import intrinsics.CoroutineSingletons;
import lambdas.SuspendLambda2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Calls dismissIfConnected on the reconnect controller whenever the saved-scans list is not empty.
 */
public final class NonEmptyListJob extends SuspendLambda2 implements TwoArgFunction {
    public final /* synthetic */ AutoReconnectManager $reconnectController;
    public final /* synthetic */ State $savedScansState;

    public NonEmptyListJob(AutoReconnectManager autoReconnectManager, State state, Continuation2 continuation) {
        this.$reconnectController = autoReconnectManager;
        this.$savedScansState = state;
        super(2, continuation);
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        return new NonEmptyListJob(this.$reconnectController, this.$savedScansState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((NonEmptyListJob) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        EvUtils.throwIfFailure(obj);
        State state = this.$savedScansState;
        // The state must hold a non-null List. An empty list leaves the controller untouched.
        if (!((List) state.getValue()).isEmpty()) {
            this.$reconnectController.dismissIfConnected();
        }
        return UnitValue.INSTANCE;
    }
}
