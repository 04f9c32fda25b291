/*
 * Coroutine body that closes a screen once its binocular is no longer connected. It reads the
 * Compose connectedState and, only when that reads false, logs the device name and calls onClose.
 * When the state reads true, the run does nothing. create copies all three captured values into a
 * new instance for each run, and invoke runs the body immediately.
 */
package app.poimap;

import androidx.compose.runtime.State;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import app.envision.control.BinocularState;

import app.filelog.AppLogger;

import app.filelog.LogCategory;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.functions.Function2;

import app.logging.MapHelpers;


import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;

public final class DisconnectCheckLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BinocularState binocularInfo;
    public final Function0 onClose;
    public final State connectedState;

    public DisconnectCheckLambda(BinocularState binocularState, Function0 function0, State state, Continuation continuation2) {
        super(2, continuation2);
        this.binocularInfo = binocularState;
        this.onClose = function0;
        this.connectedState = state;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new DisconnectCheckLambda(this.binocularInfo, this.onClose, this.connectedState, continuation2);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        DisconnectCheckLambda lambda = (DisconnectCheckLambda) create((CoroutineScope) coroutineScope, (Continuation) continuation);
        Unit unitValue = Unit.INSTANCE;
        lambda.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspendState = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // The state must hold a non-null Boolean, because a null would throw NullPointerException
        // on unboxing. Example: with the state false and deviceName set, the run logs that device
        // and then closes the screen.
        if (!((Boolean) this.connectedState.getValue()).booleanValue()) {
            AppLogger appLogger = AppLogger.instance;
            BinocularState binocularInfo = this.binocularInfo;
            MapHelpers.logInfo(appLogger,
                    androidx.room.util.a_2.l(new StringBuilder("[RalbeNiaControlScreen] binocular "), binocularInfo.deviceName,
                    " disconnected → closing screen"), LogCategory.AppDevicesStateStore);
            // Logging comes first so the disconnect is recorded even if the close callback throws.
            this.onClose.invoke();
        }
        return Unit.INSTANCE;
    }
}
