package account.ui;

import android.content.Context;

import kotlin.jvm.functions.Function0;

import app.compose.lambda2.OneArgFunction;
import app.coroutine.StateMachineContinuation;
import app.coroutine2.Continuation2;

/**
 * Continuation for sendResetEmail. It holds the three action callbacks and the label across
 * suspension.
 */
public final class ActionContinuation extends StateMachineContinuation {
    public OneArgFunction firstAction;
    public OneArgFunction secondAction;
    public OneArgFunction thirdAction;
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flags the call as a resumption of the suspended function
        this.label |= Integer.MIN_VALUE;
        // The arguments are null because the resumed function restores its state from this
        // continuation's fields.
        return ForgotPasswordKt.sendResetEmail((OneArgFunction)null, (Function0)null, (OneArgFunction)null, (OneArgFunction)null, (Context)null, this);
    }

    public ActionContinuation(Continuation2 continuation) {
        super(continuation);
    }
}
