/*
 * Coroutine body that reads the saved-scans state and, when its list holds at least one entry,
 * asks the auto-reconnect manager to dismiss if it is connected. create copies the manager and
 * state into a new instance for each continuation, and invoke runs it straight away. The body
 * never suspends.
 */
package app.home;

import androidx.compose.runtime.State;

import java.util.List;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import app.reconnect.AutoReconnectManager;
import kotlin.Unit;
import app.ui.scaffold.EvUtils;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class NonEmptyListJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final /* synthetic */ AutoReconnectManager $reconnectController;
    public final /* synthetic */ State $savedScansState;

    public NonEmptyListJob(AutoReconnectManager autoReconnectManager, State state, Continuation continuation) {
        super(2, continuation);
        this.$reconnectController = autoReconnectManager;
        this.$savedScansState = state;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new NonEmptyListJob(this.$reconnectController, this.$savedScansState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((NonEmptyListJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        State state = this.$savedScansState;
        // The state is read once when the job runs, so the decision reflects the list at that
        // moment, and an empty list leaves the manager untouched. The value must be a List or the
        // cast fails.
        if (!((List) state.getValue()).isEmpty()) {
            this.$reconnectController.dismissIfConnected();
        }
        return Unit.INSTANCE;
    }
}
