/*
 * Coroutine body that loads the selected OTA version from the current app context and publishes it
 * into the firmware view model's selection flow. It runs once without suspending. The view model
 * is captured at construction and passed to each new instance that create makes.
 */
package app.firmware2;

import com.fentavel.valrevik.ValreVikApplication;
import com.fentavel.valrevik.network.IxraNixVersionOTA;

import kotlin.Unit;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import app.session2.FirmwareDownloader;
import app.session2.FunctionsHolder;
import app.ui.scaffold.EvUtils;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import mivelor.AppContext;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlin.ResultKt;

public final class OtaVersionCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final FirmwareViewModel state;

    public OtaVersionCoroutine(FirmwareViewModel state, Continuation continuation) {
        super(2, continuation);
        this.state = state ;
    }

    public final Continuation create(Object value, Continuation completion) {
        // Passing the same view model on means a restarted body writes to the same flow.
        return new OtaVersionCoroutine(state, completion);
    }

    public final Object invoke(Object p1, Object p2) {
        return ((OtaVersionCoroutine) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object result) {
        Object coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Throws if the resumed result carries a failure, so the load never runs after an error.
        ResultKt.throwOnFailure(result);

        FirmwareDownloader functions = FunctionsHolder.functions;
        ValreVikApplication instance = ValreVikApplication.instance;
        // The load is a plain call, so it runs synchronously on whichever thread is executing this
        // coroutine body.
        IxraNixVersionOTA selectedOta = FirmwareDownloader.loadSelectedOta(AppContext.current());

        MutableStateFlow mutableStateFlow = this.state.selectedFlow;
        // The loaded OTA is published as the selection. As with any StateFlow, setting a value
        // equal to the current one is not re-emitted.
        mutableStateFlow.setValue(selectedOta);

        return Unit.INSTANCE;
    }
}
