package app.observation;

import androidx.compose.runtime.MutableState;

import app.compose.lambda2.TwoArgFunction;
import app.coroutine2.Continuation2;
import app2.UnitValue;

import kotlinx.coroutines.CoroutineScope;

import app.coroutine.SuspendLambda2;

/**
 * Coroutine that updates the help flag, forcing it off when a go-to was handled.
 */
public final class UpdateFlagCoroutine extends SuspendLambda2 implements TwoArgFunction {
    /**
     * The ViewModel instance.
     */
    public final ObservationViewModel viewModel;
    /**
     * The update enabled flag.
     */
    public final boolean enabled;

    /**
     * Creates the coroutine.
     *
     * @param viewModel ViewModel instance
     * @param enabled update enabled flag state
     * @param completion Continuation2 completion callback
     */
    public UpdateFlagCoroutine(
            ObservationViewModel viewModel,
            boolean enabled,
            Continuation2 completion) {
        super(2, completion);
        this.viewModel = viewModel;
        this.enabled = enabled;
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
        // Only viewModel and enabled carry over. The value argument is ignored.
        return new UpdateFlagCoroutine(this.viewModel, this.enabled, continuation);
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
        UpdateFlagCoroutine coroutine = (UpdateFlagCoroutine) create((CoroutineScope) data, (Continuation2) continuation);
        UnitValue unitValue = UnitValue.INSTANCE;

        coroutine.invokeSuspend(unitValue);

        return unitValue;
    }

    /**
     * Executes the flag update.
     *
     * @param data coroutine value
     * @return {@link UnitValue#INSTANCE}
     */
    @Override
    public final Object invokeSuspend(Object data) {
        app.result.ResultChecks.throwOnFailure(data);
        // goToHandled is read when the coroutine runs, not when it was created, so its value at
        // execution decides the result.
        boolean boolean2 = this.viewModel.goToHandled;
        MutableState mutableStateOf = this.viewModel.helpVisible;
        // helpVisible ends up as enabled && !goToHandled. A false request always gives false, true
        // with no go-to handled gives true, and true after a handled go-to is forced to false.
        if (boolean2 && this.enabled) {
            mutableStateOf.setValue(false);
        } else {
            mutableStateOf.setValue(this.enabled);
        }
        return UnitValue.INSTANCE;
    }
}
