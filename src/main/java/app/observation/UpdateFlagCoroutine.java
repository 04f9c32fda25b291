package app.observation;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.jvm.internal.SuspendLambda;

/**
 * Coroutine that updates the help flag, forcing it off when a go-to was handled.
 */
public final class UpdateFlagCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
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
     * @param completion Continuation completion callback
     */
    public UpdateFlagCoroutine(
            ObservationViewModel viewModel,
            boolean enabled,
            Continuation completion) {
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
    public final Continuation create(Object value, Continuation continuation) {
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
        UpdateFlagCoroutine coroutine = (UpdateFlagCoroutine) create((CoroutineScope) data, (Continuation) continuation);
        Unit unitValue = Unit.INSTANCE;

        coroutine.invokeSuspend(unitValue);

        return unitValue;
    }

    /**
     * Executes the flag update.
     *
     * @param data coroutine value
     * @return {@link Unit#INSTANCE}
     */
    @Override
    public final Object invokeSuspend(Object data) {
        kotlin.ResultKt.throwOnFailure(data);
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
        return Unit.INSTANCE;
    }
}
