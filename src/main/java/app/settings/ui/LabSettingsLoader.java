package app.settings.ui;

import app.coroutine2.SuspendLambda2;
import app.coroutine2.Continuation2;
import app.coroutine2.intrinsics.SuspendMarker;
import app.compose.lambda2.TwoArgFunction;
import app.discovery.AnalyticsScreen;
import app.discovery.AnalyticsTracker;
import app.valrevik.LabSettingsViewModel;
import app.status.ObsaLinDispatcher;
import app.ui.scaffold.EvUtils;
import app2.UnitValue;

import kotlinx.coroutines.CoroutineScope;

/**
 * One-shot coroutine body started with the lab settings screen. It logs the screen, seeds the
 * preference, then registers for state changes.
 */
public final class LabSettingsLoader extends SuspendLambda2 implements TwoArgFunction {

    public final LabSettingsViewModel viewModel;

    public LabSettingsLoader(LabSettingsViewModel labSettingsViewModel, Continuation2 continuation) {
        super(2, continuation);
        this.viewModel = labSettingsViewModel;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        return new LabSettingsLoader(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        LabSettingsLoader labSettingsLoader = (LabSettingsLoader) create((CoroutineScope) obj, (Continuation2) obj2);
        UnitValue unitValue = UnitValue.INSTANCE;
        labSettingsLoader.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        SuspendMarker suspendMarker = SuspendMarker.COROUTINE_SUSPENDED;
        EvUtils.throwIfFailure(obj);
        AnalyticsTracker.trackScreen((AnalyticsTracker) AnalyticsTracker.instanceProvider.get(), AnalyticsScreen.SETTINGS_LAB);
        // Defaults to false when USE_PANINI has never been stored.
        this.viewModel.usePanini.postValue(this.viewModel.preferences.getBoolean("USE_PANINI", false));
        // Registration comes after the preference is posted, and it repeats on every launch of
        // this body.
        ObsaLinDispatcher.INSTANCE.addListener(this.viewModel);
        return UnitValue.INSTANCE;
    }
}
