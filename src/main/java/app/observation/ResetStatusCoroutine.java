package app.observation;

import app.compose.lambda2.TwoArgFunction;
import app.coroutine2.Continuation2;
import app2.UnitValue;
import app.collection.EmptyCollection;

import kotlinx.coroutines.CoroutineScope;

import app.coroutine.SuspendLambda2;

/**
 * Resets the compass state to an empty value.
 */
public final class ResetStatusCoroutine extends SuspendLambda2 implements TwoArgFunction {
    /**
     * The ViewModel instance.
     */
    public final ObservationViewModel viewModel;

    /**
     * Creates the coroutine.
     *
     * @param viewModel ViewModel instance
     * @param completion Continuation completion callback
     */
    public ResetStatusCoroutine(ObservationViewModel viewModel, Continuation2 completion) {
        super(2, completion);
        this.viewModel = viewModel;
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
        // Only the ViewModel reference is carried into the copy.
        return new ResetStatusCoroutine(this.viewModel, continuation);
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
        // The copy made by create runs invokeSuspend immediately with UnitValue.INSTANCE.
        ResetStatusCoroutine coroutine = (ResetStatusCoroutine) create((CoroutineScope) data, (Continuation2) continuation);
        UnitValue unitValue = UnitValue.INSTANCE;

        coroutine.invokeSuspend(unitValue);

        return unitValue;
    }

    /**
     * Executes the reset operation.
     *
     * @param data coroutine value
     * @return {@link UnitValue#INSTANCE}
     */
    @Override
    public final Object invokeSuspend(Object data) {
        app.result.ResultChecks.throwOnFailure(data);

        // The state is replaced with the shared empty instance rather than cleared in place, so
        // observers see a new value and any collection read earlier keeps its old contents.
        this.viewModel.compassState.setValue(EmptyCollection.INSTANCE);

        return UnitValue.INSTANCE;
    }
}
