package app.observation;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.Unit;

import com.fentavel.unicore.core.ObsaLin;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.jvm.internal.SuspendLambda;

/**
 * Coroutine that passes a new state to the stream ViewModel.
 */
public final class StateSaveCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * The ViewModel instance.
     */
    public final StreamViewModel viewModel;
    /**
     * State data to pass on.
     */
    public final ObsaLin state;

    /**
     * Creates the coroutine.
     *
     * @param viewModel ViewModel instance
     * @param state state data to pass on
     * @param completion Continuation completion callback
     */
    public StateSaveCoroutine(
            StreamViewModel viewModel,
            ObsaLin state,
            Continuation completion) {
        super(2, completion);
        this.viewModel = viewModel;
        this.state = state;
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
        // The state reference is handed to the copy unchanged.
        return new StateSaveCoroutine(this.viewModel, this.state, continuation);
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
        // The copy runs invokeSuspend immediately, and its result is discarded.
        StateSaveCoroutine coroutine = (StateSaveCoroutine) create((CoroutineScope) data, (Continuation) continuation);
        Unit unitValue = Unit.INSTANCE;

        coroutine.invokeSuspend(unitValue);

        return unitValue;
    }

    /**
     * Executes the state update.
     *
     * @param data coroutine value
     * @return {@link Unit#INSTANCE}
     */
    @Override
    public final Object invokeSuspend(Object data) {
        kotlin.ResultKt.throwOnFailure(data);

        // Only the state is passed here, with the frame null. FrameSaveCoroutine does the reverse
        // with a different trailing value, so both calls must change together with updateBitmap.
        StreamViewModel.updateBitmap(this.viewModel, this.state, null, 2);
        return Unit.INSTANCE;
    }
}
