package app.firmware2;

import com.fentavel.valrevik.ValreVikApplication;
import com.fentavel.valrevik.network.IxraNixVersionOTA;

import app2.UnitValue;

import app.coroutine2.Continuation2;
import app.compose.lambda2.TwoArgFunction;
import app.session2.FirmwareDownloader;
import app.session2.FunctionsHolder;
import app.ui.scaffold.EvUtils;

import lambdas.SuspendLambda2;

import mivelor.AppContext;

import coroutinestate.CoroutineMarkers;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class OtaVersionCoroutine extends SuspendLambda2 implements TwoArgFunction {

    public final FirmwareViewModel state;

    public OtaVersionCoroutine(FirmwareViewModel state, Continuation2 continuation) {
        super(2, continuation);
        this.state = state ;
    }

    public final Continuation2 create(Object value, Continuation2 completion) {
        return new OtaVersionCoroutine(state, completion);
    }

    public final Object invoke(Object p1, Object p2) {
        // Each call creates a fresh instance, so separate runs share only the captured view model.
        return ((OtaVersionCoroutine) create((CoroutineScope) p1, (Continuation2) p2)).invokeSuspend(UnitValue.INSTANCE);
    }

    public final Object invokeSuspend(Object result) {
        Object coroutine_suspended = CoroutineMarkers.COROUTINE_SUSPENDED;
        // A failed resume result throws here, before the OTA is loaded.
        EvUtils.throwIfFailure(result);

        FirmwareDownloader functions = FunctionsHolder.functions;
        ValreVikApplication instance = ValreVikApplication.instance;
        // Loads the selected OTA through the current app context. The body has no suspension point
        // and runs to completion.
        IxraNixVersionOTA selectedOta = FirmwareDownloader.loadSelectedOta(AppContext.current());

        MutableStateFlow mutableStateFlow = this.state.errorFlow;
        // The loaded OTA is published on errorFlow. As with any StateFlow, setting a value equal
        // to the current one is not re-emitted.
        mutableStateFlow.setValue(selectedOta);

        return UnitValue.INSTANCE;
    }
}
