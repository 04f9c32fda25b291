package app.observation;

import app.compose.lambda2.TwoArgFunction;
import app.coroutine2.Continuation2;
import app.discovery.TelescopeCommands;
import app2.UnitValue;

import kotlinx.coroutines.CoroutineScope;

import app.coroutine.SuspendLambda2;

/**
 * Sends the speed command (0, -100) to the telescope.
 */
public final class PanUpCoroutine extends SuspendLambda2 implements TwoArgFunction {
    /**
     * Creates the coroutine.
     *
     * @param arity lambda arity
     * @param completion Continuation2 completion callback
     */
    public PanUpCoroutine(int arity, Continuation2 completion) {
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
        // create always passes arity 2, whatever arity this instance was built with.
        return new PanUpCoroutine(2, continuation);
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
        // Runs the copy at once with UnitValue.INSTANCE. A non-scope data value fails the cast.
        PanUpCoroutine coroutine = (PanUpCoroutine) create((CoroutineScope) data, (Continuation2) continuation);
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
        // The pan coroutines send one axis as 0 and the other as ±100. This one sends (0, -100)
        // and PanDownCoroutine sends (0, 100). Nothing here sends a zero speed afterwards.
        new TelescopeCommands().sendFocusSpeed(0, -100, true);
        return UnitValue.INSTANCE;
    }
}
