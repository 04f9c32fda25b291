/*
 * Coroutine body for the lab settings screen. It records the screen view in analytics, loads the
 * USE_PANINI flag from the view model's preferences into usePanini, and registers the view model
 * as a listener on ObsaLinDispatcher. invoke builds a fresh instance through create, bound to the
 * same view model. It then runs invokeSuspend straight through, because the body has no suspension
 * point.
 */
package app.settings.ui;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import app.discovery.AnalyticsScreen;
import app.discovery.AnalyticsTracker;
import app.valrevik.LabSettingsViewModel;
import app.status.ObsaLinDispatcher;
import app.ui.scaffold.EvUtils;
import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class LabSettingsLoader extends SuspendLambda implements Function2<Object, Object, Object> {

    public final LabSettingsViewModel viewModel;

    public LabSettingsLoader(LabSettingsViewModel labSettingsViewModel, Continuation continuation) {
        // Arity 2 matches Function2: the coroutine scope and the continuation.
        super(2, continuation);
        this.viewModel = labSettingsViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LabSettingsLoader(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        LabSettingsLoader labSettingsLoader = (LabSettingsLoader) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unitValue = Unit.INSTANCE;
        labSettingsLoader.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspendMarker = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resume value is a failed Result; on a normal start the value is Unit.
        ResultKt.throwOnFailure(obj);
        AnalyticsTracker.trackScreen((AnalyticsTracker) AnalyticsTracker.instanceProvider.get(), AnalyticsScreen.SETTINGS_LAB);
        // A missing key reads as false, so usePanini stays off until the preference has been
        // written.
        this.viewModel.usePanini.postValue(this.viewModel.preferences.getBoolean("USE_PANINI", false));
        ObsaLinDispatcher.INSTANCE.addListener(this.viewModel);
        return Unit.INSTANCE;
    }
}
