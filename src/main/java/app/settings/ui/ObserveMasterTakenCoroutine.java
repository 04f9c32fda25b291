package app.settings.ui;

import androidx.compose.runtime.State;

import valrevik.MasterState;
import app.onboarding2.OneShot;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

/**
 * Consumes the pending master state once when launched and reports it. It does not keep observing
 * the state afterwards.
 */
public final class ObserveMasterTakenCoroutine extends la.i implements ta.m {
    public final State state;
    public final Function0 onMasterTaken;
    public final ta.j_2 onValue;

    public ObserveMasterTakenCoroutine(State state, ta.j_2 onValue, Function0 onMasterTaken, ja.d_2 completion) {
        super(2, completion);
        this.state = state;
        this.onValue = onValue;
        this.onMasterTaken = onMasterTaken;
    }

    @Override
    public final ja.d_2 create(Object value, ja.d_2 completion) {
        return new ObserveMasterTakenCoroutine(this.state, this.onValue, this.onMasterTaken, completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        ObserveMasterTakenCoroutine observeMasterTakenCoroutine = (ObserveMasterTakenCoroutine) create((CoroutineScope) scope, (ja.d_2) continuation);
        app2.G_2 unit = app2.G_2.a;
        observeMasterTakenCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ka.a_2 coroutineSingletons = ka.a_2.COROUTINE_SUSPENDED;
        O1.b.X(result);
        OneShot oneShot = (OneShot) this.state.getValue();
        if (oneShot != null) {
            // If the state value is null or the consumed value is null, neither callback runs.
            MasterState masterState = (MasterState) OneShot.consume(oneShot);
            if (masterState != null) {
                // onValue runs for every consumed state and always before onMasterTaken.
                // MasterTaken is matched by reference, so the second callback fires only for that
                // exact instance.
                this.onValue.invoke(masterState.value);
                if (masterState == MasterState.MasterTaken) {
                    this.onMasterTaken.invoke();
                }
            }
        }
        return app2.G_2.a;
    }
}
