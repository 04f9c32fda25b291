/*
 * Continuation state for UniAuthEmailScreens.createAccountWithEmail, holding a submit callback and
 * two Function1 callbacks while that function is suspended.
 */
package account.ui;

import android.content.Context;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.functions.Function1;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class ValidateFormContinuation extends ContinuationImpl {
    public Function0 onSubmit;
    public Function1 firstValidator;
    public Function1 secondValidator;
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flags the call as a resumption of the suspended function
        this.label |= Integer.MIN_VALUE;
        // The null arguments are placeholders; createAccountWithEmail continues from the label and
        // result stored in this continuation.
        return UniAuthEmailScreens.createAccountWithEmail((Function1)null, (Function1)null, (Function0)null, (Function0)null, (Function0)null, (Context)null, this);
    }

    public ValidateFormContinuation(Continuation continuation) {
        super(continuation);
    }
}
