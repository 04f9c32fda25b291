package app.observation;

import app.compose.lambda2.TwoArgFunction;
import app.coroutine2.Continuation2;
import app.discovery.TelescopeCommands;
import app2.UnitValue;

import kotlinx.coroutines.CoroutineScope;

import app.coroutine.SuspendLambda2;

/**
 * Sends the speed command (0, 100) to the telescope.
 */
public final class PanDownCoroutine extends SuspendLambda2 implements TwoArgFunction {
    /**
     * Creates the coroutine.
     *
     * @param arity lambda arity
     * @param completion Continuation completion callback
     */
    public PanDownCoroutine(int arity, Continuation2 completion) {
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
        // The arity passed here is always 2, whatever this instance was built with.
        return new PanDownCoroutine(2, continuation);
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
        // The copy runs invokeSuspend at once with UnitValue.INSTANCE. A non-scope data value
        // throws ClassCastException.
        PanDownCoroutine coroutine = (PanDownCoroutine) create((CoroutineScope) data, (Continuation2) continuation);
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
         // Mirror of PanUpCoroutine, which sends (0, -100). Each run uses a new TelescopeCommands,
         // and nothing here stops the motion.
         new TelescopeCommands().sendFocusSpeed(0, 100, true);
        return UnitValue.INSTANCE;
    }
}
