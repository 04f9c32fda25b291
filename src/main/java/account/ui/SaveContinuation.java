package account.ui;

import android.content.Context;

import kotlin.jvm.functions.Function0;

import app.compose.lambda2.OneArgFunction;
import app.coroutine.StateMachineContinuation;
import app.coroutine2.Continuation2;

/**
 * Continuation for signIn. It keeps the context, the completion callback and two actions across
 * suspension.
 */
public final class SaveContinuation extends StateMachineContinuation {
    public Context context;
    public Function0 onDone;
    public OneArgFunction firstAction;
    public OneArgFunction secondAction;
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flags the call as a resumption of the suspended function
        this.label |= Integer.MIN_VALUE;
        // The arguments are null because the resumed function restores its state from this
        // continuation's fields.
        return UniAuthSignInScreenKt.signIn((OneArgFunction)null, (OneArgFunction)null, (Function0)null, (OneArgFunction)null, (OneArgFunction)null, (Function0)null, (Context)null, this);
    }

    public SaveContinuation(Continuation2 continuation) {
        super(continuation);
    }
}
