/*
 * Coroutine body for the storage settings screen. It toggles the view model's expanded state when
 * a checked flag is set, logs the storage screen name to analytics, then asks the view model to
 * refresh. invoke runs a fresh copy from create straight through, with no suspension.
 */
package app.settings.ui;

import androidx.compose.runtime.State;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.discovery.AnalyticsTracker;
import app.valrevik.StatusViewModel;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class SettingsStorageInit extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Read through SettingsComponents.isChecked to decide whether toggleExpanded runs on this
     * pass.
     */
    public final State state;

    public final StatusViewModel viewModel;

    public SettingsStorageInit(StatusViewModel statusViewModel, State state, Continuation continuation) {
        super(2, continuation);
        this.viewModel = statusViewModel;
        this.state = state;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SettingsStorageInit(this.viewModel, this.state, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SettingsStorageInit settingsStorageInit = (SettingsStorageInit) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unitValue = Unit.INSTANCE;
        settingsStorageInit.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspendMarker = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // When isChecked reports false, the view model's expanded state is left untouched.
        if (SettingsComponents.isChecked(this.state)) {
            this.viewModel.toggleExpanded();
        }
        ((AnalyticsTracker) AnalyticsTracker.instanceProvider.get()).logScreen("screen_settings_valrevik_storage");
        // The refresh is requested on every run, whether or not the toggle happened, and only
        // after the analytics log.
        this.viewModel.refresh(true);
        return Unit.INSTANCE;
    }
}
