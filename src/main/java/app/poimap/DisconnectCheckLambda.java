package app.poimap;

import androidx.compose.runtime.State;

import app2.UnitValue;

import coroutine2.Continuation2;

import coroutineimpl.SuspendLambda2;

import app.envision.control.BinocularState;

import app.filelog.AppLogger;

import app.filelog.LogCategory;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

import app.compose.lambda2.TwoArgFunction;

import app.logging.MapHelpers;

import app.ui.scaffold.EvUtils;

import suspension.SuspendState;

/**
 * Closes the control screen once the connected state reads false, and does nothing while it reads
 * true.
 */
public final class DisconnectCheckLambda extends SuspendLambda2 implements TwoArgFunction {
    public final BinocularState binocularInfo;
    public final Function0 onClose;
    public final State connectedState;

    public DisconnectCheckLambda(BinocularState binocularState, Function0 function0, State state, Continuation2 continuation2) {
        super(2, continuation2);
        this.binocularInfo = binocularState;
        this.onClose = function0;
        this.connectedState = state;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        return new DisconnectCheckLambda(this.binocularInfo, this.onClose, this.connectedState, continuation2);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        DisconnectCheckLambda lambda = (DisconnectCheckLambda) create((CoroutineScope) coroutineScope, (Continuation2) continuation);
        UnitValue unitValue = UnitValue.INSTANCE;
        lambda.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        SuspendState suspendState = SuspendState.COROUTINE_SUSPENDED;
        EvUtils.throwIfFailure(obj);
        // The state must hold a non-null Boolean; a null throws when unboxed.
        if (!((Boolean) this.connectedState.getValue()).booleanValue()) {
            AppLogger appLogger = AppLogger.instance;
            // binocularInfo must be non-null on this path, because its name is read for the log.
            BinocularState binocularInfo = this.binocularInfo;
            MapHelpers.logInfo(appLogger,
                    androidx.room.util.a_2.l(new StringBuilder("[RalbeNiaControlScreen] binocular "), binocularInfo.deviceName,
                    " disconnected → closing screen"), LogCategory.AppDevicesStateStore);
            this.onClose.invoke();
        }
        return UnitValue.INSTANCE;
    }
}
