/*
 * Coroutine body that checks the binocular tied to a control screen and acts in one of three ways.
 * If binocularInfo is present, it marks connectedState true and logs the device name and id. If it
 * is absent but connectedState is already true, a device was seen earlier, so it logs a disconnect
 * and calls onClose. If it is absent and connectedState is false, it only logs a warning with the
 * requested id and leaves the screen open.
 */
package app.poimap;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.uuid.Uuid;

import app.envision.control.BinocularState;

import app.filelog.AppLogger;

import app.filelog.LogCategory;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.functions.Function2;

import app.logging.MapHelpers;

import app.ui.scaffold.EvUtils;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;

public final class ScreenOpenLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BinocularState binocularInfo;
    public final Uuid binocularId;
    public final Function0 onClose;
    public final MutableState connectedState;

    public ScreenOpenLambda(BinocularState binocularState, Uuid deviceId, Function0 function0, MutableState mutableState, Continuation continuation2) {
        super(2, continuation2);
        this.binocularInfo = binocularState;
        this.binocularId = deviceId;
        this.onClose = function0;
        this.connectedState = mutableState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new ScreenOpenLambda(this.binocularInfo, this.binocularId, this.onClose, this.connectedState, continuation2);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        ScreenOpenLambda lambda = (ScreenOpenLambda) create((CoroutineScope) coroutineScope, (Continuation) continuation);
        Unit unitValue = Unit.INSTANCE;
        lambda.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspendState = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        MutableState mutableState = this.connectedState;
        BinocularState binocularInfo = this.binocularInfo;
        // This body only ever sets connectedState to true, so the state records that a device was
        // present on some earlier run. Example: a first run with info present sets it true, and a
        // later run with info null then closes the screen.
        if (binocularInfo != null) {
            mutableState.setValue(Boolean.TRUE);
            AppLogger appLogger = AppLogger.instance;
            StringBuilder sb = new StringBuilder("[RalbeNiaControlScreen] opened for ");
            sb.append(binocularInfo.deviceName);
            sb.append(" (id: ");
            sb.append(binocularInfo.deviceId);
            sb.append(')');
            MapHelpers.logInfo(appLogger, sb.toString(), LogCategory.AppDevicesStateStore);
        } else if (((Boolean) mutableState.getValue()).booleanValue()) {
            AppLogger appLogger2 = AppLogger.instance;
            StringBuilder sb2 = new StringBuilder("[RalbeNiaControlScreen] binocular ");
            sb2.append(this.binocularId);
            sb2.append(" disconnected → closing screen");
            MapHelpers.logInfo(appLogger2, sb2.toString(), LogCategory.AppDevicesStateStore);
            // Logging precedes onClose so the message is written even if closing throws.
            this.onClose.invoke();
        } else {
            AppLogger appLogger3 = AppLogger.instance;
            Object binocularId = this.binocularId;
            // A null id is replaced by the text null, so the warning still names what was asked
            // for.
            MapHelpers.logWarning(androidx.compose.foundation.text.contextmenu.internal.k_2.m(binocularId == null ? "null" : binocularId,
                    "[RalbeNiaControlScreen] opened with no connected binocular for id ",
                    " — actions disabled"), LogCategory.AppDevicesStateStore);
        }
        return Unit.INSTANCE;
    }
}
