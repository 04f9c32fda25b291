package app.observation;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.jvm.internal.SuspendLambda;

/**
 * Resets the compass state to an empty value.
 */
public final class ResetStatusCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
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
    public ResetStatusCoroutine(ObservationViewModel viewModel, Continuation completion) {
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
    public final Continuation create(Object value, Continuation continuation) {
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
        // The copy made by create runs invokeSuspend immediately with Unit.INSTANCE.
        ResetStatusCoroutine coroutine = (ResetStatusCoroutine) create((CoroutineScope) data, (Continuation) continuation);
        Unit unitValue = Unit.INSTANCE;

        coroutine.invokeSuspend(unitValue);

        return unitValue;
    }

    /**
     * Executes the reset operation.
     *
     * @param data coroutine value
     * @return {@link Unit#INSTANCE}
     */
    @Override
    public final Object invokeSuspend(Object data) {
        kotlin.ResultKt.throwOnFailure(data);

        // The state is replaced with the shared empty instance rather than cleared in place, so
        // observers see a new value and any collection read earlier keeps its old contents.
        this.viewModel.compassState.setValue(CollectionsKt.emptyList());

        return Unit.INSTANCE;
    }
}
