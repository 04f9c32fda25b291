package account.ui;

import app.compose.lambda2.OneArgFunction;
import app.coroutine.StateMachineContinuation;
import app.coroutine2.Continuation2;

/**
 * Continuation for resetToIdle. It keeps one action callback and the label.
 */
public final class SingleResultContinuation extends StateMachineContinuation {
    public OneArgFunction action;
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flags the call as a resumption of the suspended function
        this.label |= Integer.MIN_VALUE;
        // The null action is not read on resumption; state comes from this continuation.
        return ForgotPasswordKt.resetToIdle((OneArgFunction)null, this);
    }

    public SingleResultContinuation(Continuation2 continuation) {
        super(continuation);
    }
}
