package app.observation;

import app.compose.lambda2.TwoArgFunction;
import app.coroutine2.Continuation2;
import app.discovery.TelescopeCommands;
import app2.UnitValue;

import kotlinx.coroutines.CoroutineScope;

import app.coroutine.SuspendLambda2;

/**
 * Sends the speed command (-100, 0) to the telescope.
 */
public final class PanLeftCoroutine extends SuspendLambda2 implements TwoArgFunction {
    /**
     * Creates the coroutine.
     *
     * @param arity lambda arity
     * @param completion Continuation2 completion callback
     */
    public PanLeftCoroutine(int arity, Continuation2 completion) {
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
        // create ignores the arity of this instance and always passes 2.
        return new PanLeftCoroutine(2, continuation);
    }

    /**
     * Invokes the coroutine.
     *
     * @param data coroutine value
     * @param continuation call-back
     * @return result
     */
    @Override
    public final Object invoke(Object data, Object continuation) {
        // A data value that is not a CoroutineScope throws ClassCastException here. Null passes
        // the cast.
        PanLeftCoroutine coroutine = (PanLeftCoroutine) create((CoroutineScope) data, (Continuation2) continuation);
        UnitValue unitValue = UnitValue.INSTANCE;

        coroutine.invokeSuspend(unitValue);
        return unitValue;
    }

    /**
     * Sends the speed command.
     *
     * @param data coroutine value
     * @return {@link UnitValue#INSTANCE}
     */
    @Override
    public final Object invokeSuspend(Object data) {
        app.result.ResultChecks.throwOnFailure(data);
        // Mirror of PanRightCoroutine, which sends (100, 0). Each run creates its own
        // TelescopeCommands, and nothing here sends a zero speed to stop.
        new TelescopeCommands().sendFocusSpeed(-100, 0, true);
        return UnitValue.INSTANCE;
    }
}
