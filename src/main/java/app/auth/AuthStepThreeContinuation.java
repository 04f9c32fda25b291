package app.auth;

import kotlinx.coroutines.CompletableDeferred;

public final class AuthStepThreeContinuation extends la.c {
    public Object result;
    public int label;
    public CompletableDeferred<?> deferred;
    public final AccountRepository owner;
    
    public AuthStepThreeContinuation(AccountRepository owner, la.c completion) {
        super(completion);
        this.owner = owner;
    }
    
    public Object invokeSuspend(Object result) {
        this.result = result;
        // Sets label's sign bit to mark resumption, then re-enters awaitReady with this frame as
        // its only argument.
        this.label |= Integer.MIN_VALUE;
        return this.owner.awaitReady(this);
    }
}
