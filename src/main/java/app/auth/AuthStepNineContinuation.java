/*
 * Suspended-call state for AccountRepository.clearSession, holding only the resume value and the
 * state-machine label.
 */
package app.auth;

import com.fentavel.valrevik.v5.uniModules.uniAuthentication.errors.UniAuthenticationError;

public final class AuthStepNineContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object input;
    public int label;
    public final AccountRepository owner;
    
    public AuthStepNineContinuation(AccountRepository owner, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }
    
    /**
     * Stores the resume value, sets the label's sign bit as a resumption flag, then re-enters
     * clearSession with this object as its continuation.
     */
    public Object invokeSuspend(Object input) {
        this.input = input;
        this.label |= Integer.MIN_VALUE;
        return this.owner.clearSession(this);
    }
}
