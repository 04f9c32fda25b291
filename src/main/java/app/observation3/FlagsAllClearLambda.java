/*
 * Computes one boolean from four boolean inputs as a Kotlin suspend function that finishes without
 * suspending; each call runs on a new instance filled from the arguments.
 */
package app.observation3;

import kotlin.jvm.functions.Function5;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import kotlin.ResultKt;

/**
 * Suspend lambda that is true when the first two flags are set and the last two are clear.
 */
public final class FlagsAllClearLambda extends SuspendLambda implements Function5<Object, Object, Object, Object, Object, Object> {
    public boolean enabled;
    public boolean focused;
    public boolean pressed;
    public boolean hovered;

    @Override
    public Object invoke(Object enabled, Object focused, Object pressed, Object hovered, Object continuation) {
        // A new instance per call leaves this one's fields untouched; 5 is the arity, four flags
        // plus the continuation.
        FlagsAllClearLambda lam = new FlagsAllClearLambda(5, (Continuation) continuation);
        lam.enabled = (Boolean) enabled;
        lam.focused = (Boolean) focused;
        lam.pressed = (Boolean) pressed;
        lam.hovered = (Boolean) hovered;
        return lam.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object $result) {
        // Example: true, true, false, false gives true; setting either of the last two gives
        // false.
        boolean result = enabled && focused && !pressed && !hovered;
        ResultKt.throwOnFailure($result);
        return result;
    }

    public FlagsAllClearLambda(int arity, Continuation completion) {
        super(arity, completion);
    }
}
