/*
 * Suspend lambda that tears down the telescope connection in one pass. It logs the start and, if a
 * state listener is set, detaches it from ObsaLinDispatcher. It then resets the shared
 * TelescopeConnectionManager and logs completion. invoke discards the body's return value and
 * always hands back Unit. On a second run the listener step is skipped because the field was
 * cleared, but the manager is reset again.
 */
package app.telescope;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import app.discovery.StateListener;
import app.discovery.TelescopeConnectionManager;

import app.filelog.AppLogger;

import app.filelog.LogCategory;

import app.logging.MapHelpers;

import app.status.ObsaLinDispatcher;

import app.ui.scaffold.EvUtils;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;

/**
 * SuspendLambda for {@link TelescopeConnection#disconnect()}.
 *
 * <p>Logs the disconnect, removes the connection's listener from {@link ObsaLinDispatcher}
 * and resets the {@link TelescopeConnectionManager}.
 */
public final class DisconnectCoroutine extends SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final TelescopeConnection owner;

    public DisconnectCoroutine(TelescopeConnection telescopeConnection, Continuation continuation) {
        super(2, continuation);
        owner = telescopeConnection;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DisconnectCoroutine(owner, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        DisconnectCoroutine disconnectCoroutine = (DisconnectCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        disconnectCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        owner.getClass();
        AppLogger appLogger = AppLogger.INSTANCE;
        LogCategory logCategory = LogCategory.General;
        MapHelpers.logInfo(appLogger, "[TelescopeConnection] Disconnecting...", logCategory);
        StateListener articleAudioController = owner.connectionState;
        // With no listener registered, the dispatcher is left untouched and only the manager reset
        // runs.
        if (articleAudioController != null) {
            ObsaLinDispatcher obsaLinDispatcher = ObsaLinDispatcher.INSTANCE;
            ObsaLinDispatcher.removeListener(articleAudioController);
            // Clearing the field after removal keeps a later disconnect from removing the same
            // listener again.
            owner.connectionState = null;
        }
        ((TelescopeConnectionManager) TelescopeConnectionManager.instanceHolder.get()).reset();
        MapHelpers.logInfo(appLogger, "[TelescopeConnection] Disconnected", logCategory);
        return Unit.INSTANCE;
    }
}
