package app.home;

import app.compose.lambda2.TwoArgFunction;
import app.coroutine2.Continuation2;
import app.reconnect.AutoReconnectManager;
import app2.UnitValue;
import app.ui.scaffold.EvUtils;
import intrinsics.CoroutineSingletons;
import lambdas.SuspendLambda2;

import kotlinx.coroutines.CoroutineScope;

/**
 * When the dialog flag is true, calls dismissIfConnected on the reconnect controller. When it is
 * false, does nothing.
 */
public final class ControllerStopJob extends SuspendLambda2 implements TwoArgFunction {
    public final /* synthetic */ boolean $dialogOpen;
    public final /* synthetic */ AutoReconnectManager $reconnectController;

    /**
     * The flag is captured when the job is built. create copies it, so every run uses that
     * captured value.
     */
    public ControllerStopJob(boolean z, AutoReconnectManager autoReconnectManager, Continuation2 continuation) {
        this.$dialogOpen = z;
        this.$reconnectController = autoReconnectManager;
        super(2, continuation);
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        return new ControllerStopJob(this.$dialogOpen, this.$reconnectController, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ControllerStopJob) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        EvUtils.throwIfFailure(obj);
        if (this.$dialogOpen) {
            this.$reconnectController.dismissIfConnected();
        }
        return UnitValue.INSTANCE;
    }
}
