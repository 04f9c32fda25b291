/*
 * Coroutine body that loads the stored OTA selection and publishes it to the view model's
 * settingsFlow, where observers of that flow receive it. It reads the value through
 * FirmwareDownloader.loadSelectedOta using the application from AppContext. It runs without
 * suspending and finishes with Unit.
 */
package app.observation.ui2;

import com.fentavel.valrevik.ValreVikApplication;
import com.fentavel.valrevik.network.IxraNixVersionOTA;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.Continuation;
import app.observation.TelescopeViewModel;
import app.session2.FirmwareDownloader;
import app.session2.FunctionsHolder;
import app.ui.scaffold.EvUtils;
import kotlin.Unit;
import mivelor.AppContext;
import kotlin.ResultKt;

public final class OtaVersionLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final TelescopeViewModel viewModel;

    /**
     * Each instance is bound to one view model, and create copies it into every new instance.
     */
    public OtaVersionLoader(TelescopeViewModel viewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new OtaVersionLoader(viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        OtaVersionLoader loader = (OtaVersionLoader)create((CoroutineScope)obj, (Continuation)obj2);
        Unit invoke = Unit.INSTANCE;
        loader.invokeSuspend(invoke);
        return invoke;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        TelescopeViewModel model = this.viewModel;
        FirmwareDownloader downloader = FunctionsHolder.functions;
        ValreVikApplication evApp = ValreVikApplication.instance;
        // The body does not switch context, so this load runs on whichever dispatcher launched the
        // coroutine.
        IxraNixVersionOTA ota = FirmwareDownloader.loadSelectedOta(AppContext.getApplication());
        // Whatever the loader returns replaces the flow's previous value.
        model.settingsFlow.setValue(ota);
        return Unit.INSTANCE;
    }
}
