/*
 * Reads a State holding a OneShot of MasterState and consumes it. It then reports the state's
 * value through onValue and also calls onMasterTaken when that state is MasterTaken. The callbacks
 * run in a fixed order, onValue first and then onMasterTaken. Both run inside one invokeSuspend
 * call, which invoke starts on a fresh instance built by create.
 */
package app.settings.ui;

import androidx.compose.runtime.State;

import valrevik.MasterState;
import app.onboarding2.OneShot;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class ObserveMasterTakenCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final State state;
    public final Function0 onMasterTaken;
    public final kotlin.jvm.functions.Function1 onValue;

    /**
     * The constructor takes state, onValue, onMasterTaken and then completion. create keeps that
     * order when it copies the captures.
     */
    public ObserveMasterTakenCoroutine(State state, kotlin.jvm.functions.Function1 onValue, Function0 onMasterTaken, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.state = state;
        this.onValue = onValue;
        this.onMasterTaken = onMasterTaken;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new ObserveMasterTakenCoroutine(this.state, this.onValue, this.onMasterTaken, completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        ObserveMasterTakenCoroutine observeMasterTakenCoroutine = (ObserveMasterTakenCoroutine) create((CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        observeMasterTakenCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result is rethrown here, so neither callback runs on failure.
        ResultKt.throwOnFailure(result);
        OneShot oneShot = (OneShot) this.state.getValue();
        // When no OneShot is present, neither callback fires.
        if (oneShot != null) {
            MasterState masterState = (MasterState) OneShot.consume(oneShot);
            if (masterState != null) {
                // onValue receives masterState.value rather than the MasterState itself.
                this.onValue.invoke(masterState.value);
                // The state is compared by reference against MasterTaken. Any other state stops
                // after onValue.
                if (masterState == MasterState.MasterTaken) {
                    this.onMasterTaken.invoke();
                }
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
