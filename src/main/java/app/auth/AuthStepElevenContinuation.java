/*
 * Suspended-call state for AccountRepository.reloadState, holding only the resume value and the
 * state-machine label.
 */
package app.auth;

import com.fentavel.valrevik.v5.uniModules.uniAuthentication.errors.UniAuthenticationError;

public final class AuthStepElevenContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object input;
    public int label;
    public final AccountRepository owner;
    
    public AuthStepElevenContinuation(AccountRepository owner, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }
    
    /**
     * Stores the resume value, marks the label's sign bit as a resumption flag, then re-enters
     * reloadState with this object as its continuation.
     */
    public Object invokeSuspend(Object input) {
        this.input = input;
        this.label |= Integer.MIN_VALUE;
        return this.owner.reloadState(this);
    }
}
