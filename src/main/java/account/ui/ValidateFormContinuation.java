package account.ui;

import android.content.Context;

import kotlin.jvm.functions.Function0;

import app.compose.lambda2.OneArgFunction;
import app.coroutine.StateMachineContinuation;
import app.coroutine2.Continuation2;

/**
 * Continuation for createAccountWithEmail. It carries the validators, the submit callback and the
 * label across suspension.
 */
public final class ValidateFormContinuation extends StateMachineContinuation {
    public Function0 onSubmit;
    public OneArgFunction firstValidator;
    public OneArgFunction secondValidator;
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flags the call as a resumption of the suspended function
        this.label |= Integer.MIN_VALUE;
        // The arguments are null because the resumed function restores its state from this
        // continuation's fields rather than from its parameters.
        return UniAuthEmailScreens.createAccountWithEmail((OneArgFunction)null, (OneArgFunction)null, (Function0)null, (Function0)null, (Function0)null, (Context)null, this);
    }

    public ValidateFormContinuation(Continuation2 continuation) {
        super(continuation);
    }
}
