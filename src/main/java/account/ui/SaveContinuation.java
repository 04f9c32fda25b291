/*
 * Continuation state for a suspended UniAuthSignInScreenKt.signIn call, keeping its Context, its
 * completion callback and two Function1 callbacks between suspension and resume.
 */
package account.ui;

import android.content.Context;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.functions.Function1;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class SaveContinuation extends ContinuationImpl {
    public Context context;
    public Function0 onDone;
    public Function1 firstAction;
    public Function1 secondAction;
    public Object result;
    /**
     * Index of the resume point, with the sign bit marking that a resumption is in progress.
     */
    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flags the call as a resumption of the suspended function
        this.label |= Integer.MIN_VALUE;
        // Calls signIn again with null arguments; the flag set in label makes it resume from this
        // object rather than start a new sign-in.
        return UniAuthSignInScreenKt.signIn((Function1)null, (Function1)null, (Function0)null, (Function1)null, (Function1)null, (Function0)null, (Context)null, this);
    }

    public SaveContinuation(Continuation continuation) {
        super(continuation);
    }
}
