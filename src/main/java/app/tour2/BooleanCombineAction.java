/*
 * Suspend lambda over two Boolean arguments that yields their logical OR as a boxed Boolean.
 * invoke unboxes both arguments and builds a fresh instance with arity 3, bound to the third
 * argument as its continuation. It stores the two flags in p0 and p1 and runs the body at once.
 * The body reads the flags before checking the resume value for failure.
 */
package app.tour2;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;
import kotlin.ResultKt;

public final class BooleanCombineAction extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    public boolean p0;
    public boolean p1;
    public BooleanCombineAction(int i, Continuation continuation2) {
        super(i, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // A null argument fails here with a NullPointerException, and a non-Boolean argument with
        // a ClassCastException, before any instance is built.
        boolean newPlayerBooleanCombine_1_to_p0 = ((Boolean) obj).booleanValue();
        boolean newPlayerBooleanCombine_1_to_p1 = ((Boolean) obj2).booleanValue();
        Continuation continuation = (Continuation) obj3;
        BooleanCombineAction newPlayerBooleanCombine_1_to_invoke = new BooleanCombineAction(3, continuation);
        newPlayerBooleanCombine_1_to_invoke.p0 = newPlayerBooleanCombine_1_to_p0;
        newPlayerBooleanCombine_1_to_invoke.p1 = newPlayerBooleanCombine_1_to_p1;
        return newPlayerBooleanCombine_1_to_invoke.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        boolean newPlayerBooleanCombine_1_to_p0 = this.p0;
        boolean newPlayerBooleanCombine_1_to_p1 = this.p1;
        ResultKt.throwOnFailure(obj);
        return Boolean.valueOf(newPlayerBooleanCombine_1_to_p0 || newPlayerBooleanCombine_1_to_p1);
    }
}
