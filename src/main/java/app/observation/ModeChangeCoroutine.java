package app.observation;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import app.discovery.ViewMode;
import kotlin.Unit;
import app.extensions.ModifierExtensions;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.jvm.internal.SuspendLambda;

/**
 * Sends a mode change command to the telescope.
 *
 * @property mode Target observation mode
 */
public final class ModeChangeCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Target observation mode.
     */
    public final ViewMode mode;
    /**
     * ViewModel to update.
     */
    public final PhotoViewModel viewModel;

    /**
     * Creates the coroutine.
     *
     * @param mode target observation mode
     * @param viewModel ViewModel to update
     * @param completion Continuation completion callback
     */
    public ModeChangeCoroutine(
            ViewMode mode,
            PhotoViewModel viewModel,
            Continuation completion) {
        super(2, completion);
        this.mode = mode;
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
        // mode and viewModel carry over unchanged, and the value argument is ignored.
        return new ModeChangeCoroutine(this.mode, this.viewModel, continuation);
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
        // Runs the copy immediately with Unit.INSTANCE and discards its result.
        ModeChangeCoroutine coroutine = (ModeChangeCoroutine) create((CoroutineScope) data, (Continuation) continuation);
        Unit unitValue = Unit.INSTANCE;

        coroutine.invokeSuspend(unitValue);
        return unitValue;
    }

    /**
     * Runs the operation.
     *
     * @param data coroutine value
     * @return {@link Unit#INSTANCE}
     */
    @Override
    public final Object invokeSuspend(Object data) {
        // viewModel only feeds the listener and the mode is not stored on it. Failures in mode 1
        // post TakePictureFailure and clear isSaving, the same as mode 0 in SaveFrameCoroutine.
        ModifierExtensions.telescopeCommands(data).setObservingMode(
                this.mode,
                new CaptureResultListener(this.viewModel, 1));
        return Unit.INSTANCE;
    }
}
