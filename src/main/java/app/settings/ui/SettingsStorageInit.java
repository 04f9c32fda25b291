package app.settings.ui;

import androidx.compose.runtime.State;

import app.coroutine2.SuspendLambda2;
import app.coroutine2.Continuation2;
import app.coroutine2.intrinsics.SuspendMarker;
import app.discovery.AnalyticsTracker;
import app.valrevik.StatusViewModel;
import app.compose.lambda2.TwoArgFunction;
import app.ui.scaffold.EvUtils;
import app2.UnitValue;

import kotlinx.coroutines.CoroutineScope;

/**
 * One-shot coroutine body started with the storage settings screen. It has no suspension point, so
 * it runs to the end in one go.
 */
public final class SettingsStorageInit extends SuspendLambda2 implements TwoArgFunction {

    public final State state;

    public final StatusViewModel viewModel;

    public SettingsStorageInit(StatusViewModel statusViewModel, State state, Continuation2 continuation) {
        super(2, continuation);
        this.viewModel = statusViewModel;
        this.state = state;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        return new SettingsStorageInit(this.viewModel, this.state, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each launch gets a fresh copy bound to the caller's continuation. The result is always
        // Unit.
        SettingsStorageInit settingsStorageInit = (SettingsStorageInit) create((CoroutineScope) obj, (Continuation2) obj2);
        UnitValue unitValue = UnitValue.INSTANCE;
        settingsStorageInit.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        SuspendMarker suspendMarker = SuspendMarker.COROUTINE_SUSPENDED;
        EvUtils.throwIfFailure(obj);
        // The expanded flag is toggled only when the state reads as checked, and before the screen
        // is logged and the data refreshed.
        if (SettingsComponents.isChecked(this.state)) {
            this.viewModel.toggleExpanded();
        }
        ((AnalyticsTracker) AnalyticsTracker.instanceProvider.get()).logScreen("screen_settings_valrevik_storage");
        this.viewModel.refresh(true);
        return UnitValue.INSTANCE;
    }
}
