package app.observation;

import app.compose.lambda2.TwoArgFunction;
import app.coroutine2.Continuation2;
import app.discovery.ViewMode;
import app2.UnitValue;
import app.extensions.ModifierExtensions;

import kotlinx.coroutines.CoroutineScope;

import app.coroutine.SuspendLambda2;

/**
 * Sends a mode change command to the telescope.
 *
 * @property mode Target observation mode
 */
public final class ModeChangeCoroutine extends SuspendLambda2 implements TwoArgFunction {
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
            Continuation2 completion) {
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
    public final Continuation2 create(Object value, Continuation2 continuation) {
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
        // Runs the copy immediately with UnitValue.INSTANCE and discards its result.
        ModeChangeCoroutine coroutine = (ModeChangeCoroutine) create((CoroutineScope) data, (Continuation2) continuation);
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
        // viewModel only feeds the listener and the mode is not stored on it. Failures in mode 1
        // post TakePictureFailure and clear isSaving, the same as mode 0 in SaveFrameCoroutine.
        ModifierExtensions.telescopeCommands(data).setObservingMode(
                this.mode,
                new CaptureResultListener(this.viewModel, 1));
        return UnitValue.INSTANCE;
    }
}
