/*
 * Suspended-call state for AccountRepository.awaitReady, keeping the resume value, the label and
 * the CompletableDeferred being awaited.
 */
package app.auth;

import kotlinx.coroutines.CompletableDeferred;

public final class AuthStepThreeContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public CompletableDeferred<?> deferred;
    public final AccountRepository owner;
    
    public AuthStepThreeContinuation(AccountRepository owner, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }
    
    /**
     * Stores the resume value, sets the label's sign bit as a resumption flag, and re-enters
     * awaitReady with this object as its continuation.
     */
    public Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.awaitReady(this);
    }
}
