package app.settings.ui;

import androidx.compose.runtime.State;

import app.valrevik.NotificationState;
import app.onboarding2.OneShot;

import kotlinx.coroutines.CoroutineScope;

/**
 * Reads the state once when launched instead of observing it, so it must be launched again to see
 * later values.
 */
public final class CollectStateCoroutine extends la.i implements ta.m {
    public final ta.j_2 onResult;
    public final State state;

    public CollectStateCoroutine(State state, ja.d_2 completion, ta.j_2 onResult) {
        super(2, completion);
        this.state = state;
        this.onResult = onResult;
    }

    @Override
    public final ja.d_2 create(Object value, ja.d_2 completion) {
        return new CollectStateCoroutine(this.state, completion, this.onResult);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        CollectStateCoroutine collectStateCoroutine = (CollectStateCoroutine) create((CoroutineScope) scope, (ja.d_2) continuation);
        app2.G_2 unit = app2.G_2.a;
        collectStateCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ka.a_2 coroutineSingletons = ka.a_2.COROUTINE_SUSPENDED;
        O1.b.X(result);
        // Nothing happens if the state holds no OneShot or if consuming it yields null. onResult
        // only ever receives a non-null NotificationState.
        OneShot oneShot = (OneShot) this.state.getValue();
        if (oneShot != null) {
            NotificationState notificationState = (NotificationState) OneShot.consume(oneShot);
            if (notificationState != null) {
                this.onResult.invoke(notificationState);
            }
        }
        return app2.G_2.a;
    }
}
