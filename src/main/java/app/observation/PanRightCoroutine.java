package app.observation;

import app.compose.lambda2.TwoArgFunction;
import app.coroutine2.Continuation2;
import app.discovery.TelescopeCommands;
import app2.UnitValue;

import kotlinx.coroutines.CoroutineScope;

import app.coroutine.SuspendLambda2;

/**
 * Sends the speed command (100, 0) to the telescope.
 */
public final class PanRightCoroutine extends SuspendLambda2 implements TwoArgFunction {
    /**
     * Creates the coroutine.
     *
     * @param arity lambda arity
     * @param completion Continuation completion callback
     */
    public PanRightCoroutine(int arity, Continuation2 completion) {
        super(arity, completion);
    }

    /**
     * Creates a new coroutine instance.
     *
     * @param value coroutine value
     * @param continuation call-back
     * @return new coroutine instance
     */
    @Override
    public final Continuation2 create(Object value, Continuation2 continuation) {
        // create always passes arity 2, ignoring the arity this instance was built with.
        return new PanRightCoroutine(2, continuation);
    }

    /**
     * Runs the operation.
     *
     * @param data coroutine value
     * @param continuation call-back
     * @return result
     */
    @Override
    public final Object invoke(Object data, Object continuation) {
        // A non-scope data value fails this cast. The copy then runs invokeSuspend immediately.
        PanRightCoroutine coroutine = (PanRightCoroutine) create((CoroutineScope) data, (Continuation2) continuation);
        UnitValue unitValue = UnitValue.INSTANCE;

        coroutine.invokeSuspend(unitValue);

        return unitValue;
    }

    /**
     * Sends the speed command.
     *
     * @param data coroutine value
     * @return result
     */
    @Override
    public final Object invokeSuspend(Object data) {
        app.result.ResultChecks.throwOnFailure(data);
        // Mirror of PanLeftCoroutine, which sends (-100, 0). A new TelescopeCommands is created on
        // each run, and no zero speed follows here.
        new TelescopeCommands().sendFocusSpeed(100, 0, true);
        return UnitValue.INSTANCE;
    }
}
