package app.settings.ui;

import androidx.compose.runtime.MutableState;

import kotlinx.coroutines.CoroutineScope;

/**
 * Sets the captured state to true when launched. Launching it again writes the same value, so the
 * state does not change.
 */
public final class SetStateTrueCoroutine extends la.i implements ta.m {
    public final MutableState state;

    public SetStateTrueCoroutine(MutableState mutableState, ja.d_2 completion) {
        super(2, completion);
        this.state = mutableState;
    }

    @Override
    public final ja.d_2 create(Object value, ja.d_2 completion) {
        // The copy shares the same MutableState, so the write reaches the state the caller holds.
        return new SetStateTrueCoroutine(this.state, completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        SetStateTrueCoroutine setStateTrueCoroutine = (SetStateTrueCoroutine) create((CoroutineScope) scope, (ja.d_2) continuation);
        app2.G_2 unit = app2.G_2.a;
        setStateTrueCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ka.a_2 coroutineSingletons = ka.a_2.COROUTINE_SUSPENDED;
        O1.b.X(result);
        this.state.setValue(true);
        return app2.G_2.a;
    }
}
