package app.observation.ui2;

import com.fentavel.valrevik.ValreVikApplication;
import com.fentavel.valrevik.network.IxraNixVersionOTA;

import kotlinx.coroutines.CoroutineScope;

import app.compose.lambda2.TwoArgFunction;
import app.coroutine.SuspendLambda2;
import app.coroutine.intrinsics.SuspendMarker;
import app.coroutine2.Continuation2;
import app.observation.TelescopeViewModel;
import app.session2.FirmwareDownloader;
import app.session2.FunctionsHolder;
import app.ui.scaffold.EvUtils;
import app2.UnitValue;
import mivelor.AppContext;

/**
 * Coroutine body that loads the selected OTA version and publishes it to the view model's
 * settingsFlow.
 */
public final class OtaVersionLoader extends SuspendLambda2 implements TwoArgFunction {
    public final TelescopeViewModel viewModel;

    public OtaVersionLoader(TelescopeViewModel viewModel, Continuation2 continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        return new OtaVersionLoader(viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A fresh instance runs for each invocation. invokeSuspend's result is dropped, so callers
        // always get Unit back.
        OtaVersionLoader loader = (OtaVersionLoader)create((CoroutineScope)obj, (Continuation2)obj2);
        UnitValue invoke = UnitValue.INSTANCE;
        loader.invokeSuspend(invoke);
        return invoke;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        SuspendMarker suspended = SuspendMarker.COROUTINE_SUSPENDED;
        EvUtils.throwIfFailure(obj);
        TelescopeViewModel model = this.viewModel;
        FirmwareDownloader downloader = FunctionsHolder.functions;
        ValreVikApplication evApp = ValreVikApplication.instance;
        // No suspension point follows, so the load and the setValue finish within the first
        // invokeSuspend call.
        IxraNixVersionOTA ota = FirmwareDownloader.loadSelectedOta(AppContext.getApplication());
        model.settingsFlow.setValue(ota);
        return UnitValue.INSTANCE;
    }
}
