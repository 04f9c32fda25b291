/*
 * Starts a storage sync. It logs a debug line, then sends a get-observations command through a new
 * TelescopeCommands instance, with an ObservationListener bound to the store and force flag as the
 * receiver. The body returns Unit as soon as the command is sent, without waiting for a reply.
 * invoke creates a fresh instance and runs the body once.
 */
package app.storage2;

import app.discovery.TelescopeCommands;

import app.filelog.AppLogger;
import app.filelog.LogCategory;

import app.logging.MapHelpers;

import app.ui.scaffold.EvUtils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

/**
 * Coroutine body that fetches storage contents from the telescope.
 */
public final class SyncStorageCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final UniStorageStore state;
    public final boolean force;

    public SyncStorageCoroutine(UniStorageStore state, boolean force, Continuation completion) {
        super(2, completion);
        this.state = state;
        this.force = force;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Returns a new instance that captures the same store and force flag, so each launch has
        // its own continuation state.
        return new SyncStorageCoroutine(state, force, completion);
    }

    @Override
    public final Object invoke(Object value1, Object value2) {
        SyncStorageCoroutine coroutine = (SyncStorageCoroutine) create((CoroutineScope) value1, (Continuation) value2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows a failed resume result, so a failed resume sends no command.
        ResultKt.throwOnFailure(result);
        AppLogger logger = AppLogger.instance;
        MapHelpers.logDebug("[UniStorageStore] Syncing storage...", LogCategory.General);
        TelescopeCommands commands = new TelescopeCommands();
        // force is passed to the listener unchanged; this body never reads it.
        ObservationListener listener = new ObservationListener(state, force);
        TelescopeCommands.sendGetObservations(commands, listener);
        return Unit.INSTANCE;
    }
}
