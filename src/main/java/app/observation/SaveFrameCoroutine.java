package app.observation;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import app.discovery.AnalyticsTracker;
import app.discovery.TelescopeCommands;
import app.onboarding2.OneShot;
import kotlin.Unit;

import com.fentavel.unicore.core.ObsaLin;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.jvm.internal.SuspendLambda;

/**
 * Switches the observing mode to save a frame.
 *
 * On API 29 and below without storage write permission, keeps the state
 * on the ViewModel and posts a missing-permission warning instead.
 *
 * @property state Current EV state
 * @property viewModel LiveData update target
 */
public final class SaveFrameCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * The ViewModel to update.
     */
    public final PhotoViewModel viewModel;
    public final ObsaLin state;

    /**
     * Creates the coroutine.
     *
     * @param viewModel LiveData update target
     * @param state current EV state
     * @param continuation Continuation completion callback
     */
    public SaveFrameCoroutine(
            PhotoViewModel viewModel,
            ObsaLin state,
            Continuation continuation) {
        super(2, continuation);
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
        return new SaveFrameCoroutine(this.viewModel, this.state, continuation);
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
        SaveFrameCoroutine coroutine = (SaveFrameCoroutine) create((CoroutineScope) data, (Continuation) continuation);
        Unit unitValue = Unit.INSTANCE;

        coroutine.invokeSuspend(unitValue);
        return unitValue;
    }

    /**
     * Logs the event and switches the observing mode, or posts the permission warning.
     *
     * @param data coroutine value
     * @return {@link Unit#INSTANCE}
     */
    @Override
    public final Object invokeSuspend(Object data) {
        // Mode 0 listener failures report TakePictureFailure and clear isSaving.
        kotlin.ResultKt.throwOnFailure(data);

        // Logged before the permission check, so the event is counted even when saving is refused.
        AnalyticsTracker.logEvent((AnalyticsTracker) AnalyticsTracker.instanceProvider.get(), "save_frame_switch_mode");

        // Above API 29 no permission is checked. At 29 and below, WRITE_EXTERNAL_STORAGE must be
        // granted, since 0 is PackageManager.PERMISSION_GRANTED.
        if (android.os.Build.VERSION.SDK_INT > 29 || androidx.core.content.ContextCompat.checkSelfPermission(this.viewModel.getApplication(), "android.permission.WRITE_EXTERNAL_STORAGE") == 0)
            new TelescopeCommands().setObservingMode(this.state.getPipelineMode(), new CaptureResultListener(this.viewModel, 0));
        else {
            // The state is stored on the ViewModel before the warning is posted. isSaving is not
            // touched on this path.
            this.viewModel.state = this.state;
            this.viewModel.errorEvent.postValue(new OneShot(WarningKind.NotPermittedAutoSave));
        }
        return Unit.INSTANCE;
    }
}
