package app.observation;

import app.compose.lambda2.TwoArgFunction;
import app.coroutine2.Continuation2;
import app.discovery.TelescopeCommands;
import app2.UnitValue;
import app.extensions.ModifierExtensions;
import app.payload.Builder;

import kotlinx.coroutines.CoroutineScope;

import app.coroutine.SuspendLambda2;

/**
 * Sends command 41 with a payload built from fixed values.
 */
public final class StartTrackingCoroutine extends SuspendLambda2 implements TwoArgFunction {
    /**
     * Creates the coroutine.
     *
     * @param arity lambda arity
     * @param completion Continuation completion callback
     */
    public StartTrackingCoroutine(int arity, Continuation2 completion) {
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
        // create always passes arity 2.
        return new StartTrackingCoroutine(2, continuation);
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
        StartTrackingCoroutine coroutine = (StartTrackingCoroutine) create((CoroutineScope) data, (Continuation2) continuation);
        UnitValue unitValue = UnitValue.INSTANCE;

        coroutine.invokeSuspend(unitValue);

        return unitValue;
    }

    /**
     * Runs the operation.
     *
     * @param data coroutine value
     * @return {@link UnitValue#INSTANCE}
     */
    @Override
    public final Object invokeSuspend(Object data) {

        TelescopeCommands commands = ModifierExtensions.telescopeCommands(data);
        // Built only from fixed values, with nothing from the ViewModel or state, so every run
        // sends the same payload.
        Builder defaultSettings2 = BearingResult.build(66, 65, true, false);
        // The size is read from the same builder that is sent, so the two always agree. The
        // trailing arguments follow the $default calling form, so this call must change with the
        // parameters of sendWithDefaults.
        TelescopeCommands.sendWithDefaults$default(commands, defaultSettings2, 41, defaultSettings2.size(), null, 24);
        return UnitValue.INSTANCE;
    }
}
