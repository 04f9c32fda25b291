package app.observation;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.Unit;

import com.fentavel.unicore.core.ObsaLin;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.jvm.internal.SuspendLambda;

/**
 * Coroutine that sets the pending flag when the state is enabled and usable.
 */
public final class StateSyncCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * The ViewModel instance.
     */
    public final ScopeViewModel viewModel;
    /**
     * Current EV state for update.
     */
    public final ObsaLin state;

    /**
     * Creates the coroutine.
     *
     * @param viewModel ViewModel instance
     * @param state current EV state
     * @param completion Continuation completion callback
     */
    public StateSyncCoroutine(ScopeViewModel viewModel, ObsaLin state, Continuation completion) {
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
        return new StateSyncCoroutine(viewModel, this.state, continuation);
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
        // Runs on a fresh copy from create, calls invokeSuspend right away with Unit.INSTANCE
        // and discards its result. A data value that is not a CoroutineScope fails the cast.
        StateSyncCoroutine coroutine = (StateSyncCoroutine) create((CoroutineScope) data, (Continuation) continuation);
        Unit unitValue = Unit.INSTANCE;

        coroutine.invokeSuspend(unitValue);

        return unitValue;
    }

    /**
     * Executes the pending update.
     *
     * @param data coroutine value
     * @return {@link Unit#INSTANCE}
     */
    @Override
    public final Object invokeSuspend(Object data) {
        kotlin.ResultKt.throwOnFailure(data);
        // Overwritten on every run, not only raised. It is true only when the state is both
        // enabled and usable; either one false sets pending to false.
        this.viewModel.getPending().setValue(this.state.getEnabled() && this.state.isUsable());
        return Unit.INSTANCE;
    }
}
