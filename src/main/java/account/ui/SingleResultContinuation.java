/*
 * Saves the state of ForgotPasswordKt.resetToIdle, including its single callback, across a
 * suspension; invokeSuspend records the resume value and calls the function again with this
 * object.
 */
package account.ui;

import kotlin.jvm.functions.Function1;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class SingleResultContinuation extends ContinuationImpl {
    public Function1 action;
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flags the call as a resumption of the suspended function
        this.label |= Integer.MIN_VALUE;
        return ForgotPasswordKt.resetToIdle((Function1)null, this);
    }

    public SingleResultContinuation(Continuation continuation) {
        super(continuation);
    }
}
