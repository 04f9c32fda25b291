package app.observation3;

import app.compose.lambda2.FiveArgFunction;
import app.coroutine2.Continuation2;
import app.suspendlambdas.SuspendLambda2;
import app.ui.scaffold.EvUtils;
import app2.UnitValue;

/**
 * Suspend lambda that is true when the first two flags are set and the last two are clear.
 */
public final class FlagsAllClearLambda extends SuspendLambda2 implements FiveArgFunction {
    public boolean enabled;
    public boolean focused;
    public boolean pressed;
    public boolean hovered;

    @Override
    public Object invoke(Object enabled, Object focused, Object pressed, Object hovered, Object continuation) {
        // A fresh instance per call. Arity 5 is the four flags plus the continuation; a null flag
        // throws on unboxing.
        FlagsAllClearLambda lam = new FlagsAllClearLambda(5, (Continuation2) continuation);
        lam.enabled = (Boolean) enabled;
        lam.focused = (Boolean) focused;
        lam.pressed = (Boolean) pressed;
        lam.hovered = (Boolean) hovered;
        return lam.invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object $result) {
        // For example, enabled and focused with no press or hover gives true. Any press or hover
        // gives false.
        boolean result = enabled && focused && !pressed && !hovered;
        EvUtils.throwIfFailure($result);
        return result;
    }

    public FlagsAllClearLambda(int arity, Continuation2 completion) {
        super(arity, completion);
    }
}
