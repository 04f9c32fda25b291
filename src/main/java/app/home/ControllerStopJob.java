/*
 * Coroutine body that, when it was created with the dialog-open flag set, asks the auto-reconnect
 * manager to dismiss if it is connected; with the flag false it does nothing. The flag is fixed
 * when the job is built, and create copies it with the manager into each new instance.
 */
package app.home;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import app.reconnect.AutoReconnectManager;
import kotlin.Unit;
import app.ui.scaffold.EvUtils;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class ControllerStopJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final /* synthetic */ boolean $dialogOpen;
    public final /* synthetic */ AutoReconnectManager $reconnectController;

    public ControllerStopJob(boolean z, AutoReconnectManager autoReconnectManager, Continuation continuation) {
        super(2, continuation);
        this.$dialogOpen = z;
        this.$reconnectController = autoReconnectManager;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ControllerStopJob(this.$dialogOpen, this.$reconnectController, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ControllerStopJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // The flag is the value captured at construction, not a live read, so a later change only
        // takes effect through a new job.
        if (this.$dialogOpen) {
            this.$reconnectController.dismissIfConnected();
        }
        return Unit.INSTANCE;
    }
}
