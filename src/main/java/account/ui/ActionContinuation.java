/*
 * Stores the locals and resume point of ForgotPasswordKt.sendResetEmail while it is suspended; the
 * three Function1 fields keep its callbacks available until it resumes.
 */
package account.ui;

import android.content.Context;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.functions.Function1;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class ActionContinuation extends ContinuationImpl {
    public Function1 firstAction;
    public Function1 secondAction;
    public Function1 thirdAction;
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flags the call as a resumption of the suspended function
        this.label |= Integer.MIN_VALUE;
        // The null arguments are not used on resumption: with the flagged label, sendResetEmail
        // continues from the state saved in this object.
        return ForgotPasswordKt.sendResetEmail((Function1)null, (Function0)null, (Function1)null, (Function1)null, (Context)null, this);
    }

    public ActionContinuation(Continuation continuation) {
        super(continuation);
    }
}
