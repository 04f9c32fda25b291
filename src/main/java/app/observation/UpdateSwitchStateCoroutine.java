package app.observation;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import app.discovery.ViewMode;
import kotlin.Unit;

import com.fentavel.unicore.core.ObsaLin;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.jvm.internal.SuspendLambda;

/**
 * Coroutine that updates panel and hint visibility based on camera state.
 */
public final class UpdateSwitchStateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * The ViewModel instance.
     */
    public final ObservationViewModel viewModel;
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
    public UpdateSwitchStateCoroutine(ObservationViewModel viewModel, ObsaLin state, Continuation completion) {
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
        return new UpdateSwitchStateCoroutine(this.viewModel, this.state, continuation);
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
        UpdateSwitchStateCoroutine coroutine = (UpdateSwitchStateCoroutine) create((CoroutineScope) data, (Continuation) continuation);
        Unit unitValue = Unit.INSTANCE;

        coroutine.invokeSuspend(unitValue);

        return unitValue;
    }

    /**
     * Executes panel visibility update.
     *
     * @param data coroutine value
     * @return {@link Unit#INSTANCE}
     */
    @Override
    public final Object invokeSuspend(Object data) {
        kotlin.ResultKt.throwOnFailure(data);
        // Both flags are written on every run, so each always reflects only the current state.
        MutableState mutableStateOf = this.viewModel.panelVisible;
        boolean enabled;
        if (this.state.getEnabled()) {
            ViewMode mode = this.state.getPipelineMode();

            // panelVisible needs an enabled state, one of LIVE_VIEW, PLANET, SUN, MOON or SNAKE,
            // and a system that is neither busy nor initializing.
            enabled = (mode == ViewMode.LIVE_VIEW || mode == ViewMode.PLANET || mode == ViewMode.SUN || mode == ViewMode.MOON || mode == ViewMode.SNAKE)
                    && !this.state.getSystemState().isBusy()
                    && !this.state.getSystemState().isStarting();
        } else {
            // A disabled state hides the panel whatever the mode. A null pipelineMode matches no
            // mode and hides both panel and hint.
            enabled = false;
        }
        mutableStateOf.setValue(enabled);
        MutableState mutableStateOf2 = this.viewModel.hintVisible;
        boolean enabled2 = false;
        if (this.state.getEnabled()) {
            ViewMode mode = this.state.getPipelineMode();

            // hintVisible uses a different mode set, where ENHANCED_VISION counts and SNAKE does
            // not. Aligning, rather than initializing, blocks it.
            enabled2 = (mode == ViewMode.LIVE_VIEW || mode == ViewMode.PLANET || mode == ViewMode.ENHANCED_VISION || mode == ViewMode.SUN || mode == ViewMode.MOON)
                    && !this.state.getSystemState().isBusy()
                    && !this.state.getSystemState().isAligning();
        }
        mutableStateOf2.setValue(enabled2);
        return Unit.INSTANCE;
    }
}
