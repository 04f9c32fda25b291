package app.observation.ui2;

import androidx.compose.runtime.State;

import app.compose.lambda2.OneArgFunction;
import app.compose.lambda2.TwoArgFunction;
import app.coroutine2.Continuation2;
import app.coroutine2.CoroutineSingletons;
import app.onboarding2.OneShot;
import app.ui.scaffold.EvUtils;
import app2.UnitValue;

import kotlinx.coroutines.CoroutineScope;

import app.coroutine.SuspendLambda2;

/**
 * Reads the state once per start and passes any pending text to onText. It does not keep
 * observing, so a later value is handled only by a new start.
 */
public final class ObserveTextCoroutine extends SuspendLambda2 implements TwoArgFunction {

    public final State state;

    public final OneArgFunction onText;

    public ObserveTextCoroutine(
        State state, Continuation2 continuation2,
        OneArgFunction oneArgFunction) {
        super(2, continuation2);
        this.state = state;
        this.onText = oneArgFunction;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        return
                new ObserveTextCoroutine(this.state, continuation2, this.onText);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation2 continuation2 = (Continuation2) obj2;
        ObserveTextCoroutine coroutine = (ObserveTextCoroutine) create(coroutineScope, continuation2);
        UnitValue unit = UnitValue.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        EvUtils.throwIfFailure(obj);
        // If the state holds null, or consume returns null, onText is skipped. Only a non-null
        // result is delivered, and the cast fails if consume returns something other than a
        // String.
        OneShot oneShot = (OneShot) this.state.getValue();
        if (oneShot != null) {
            String text = (String) OneShot.consume(oneShot);
            if (text != null) {
                this.onText.invoke(text);
            }
        }
        return UnitValue.INSTANCE;
    }
}
