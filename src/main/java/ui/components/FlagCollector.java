package ui.components;

import app.coroutine2.Continuation2;
import app.compose.lambda2.TwoArgFunction;
import lambdas.SuspendLambda2;
import markers.CoroutineMarker;
import app.ui.scaffold.EvUtils;
import app2.UnitValue;

/**
 * Suspend lambda taking one Boolean. Each call works on its own copy holding that flag, completes
 * without suspending, and returns the flag boxed.
 */
public final class FlagCollector extends SuspendLambda2 implements TwoArgFunction {
    public boolean flag;

    @Override
    public final Continuation2 create(Object value, Continuation2 continuation) {
        // Arity 2 counts the value plus the continuation.
        FlagCollector flagCollector = new FlagCollector(2, continuation);
        flagCollector.flag = ((Boolean) value).booleanValue();
        return flagCollector;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        ((Boolean) value).booleanValue();
        // A new instance per call keeps the flags of separate calls apart.
        return ((FlagCollector) create(value, (Continuation2) continuation)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        boolean currentFlag = this.flag;
        CoroutineMarker coroutineMarker = CoroutineMarker.COROUTINE_SUSPENDED;
        EvUtils.throwIfFailure(result);
        return Boolean.valueOf(currentFlag);
    }

    public FlagCollector(int arity, Continuation2 continuation) {
        super(arity, continuation);
    }
}
