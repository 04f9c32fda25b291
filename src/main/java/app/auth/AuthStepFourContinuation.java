/*
 * Suspended-call state for AccountRepository.loadSession, keeping the resume value, the
 * state-machine label and a saved CurrentSession.
 */
package app.auth;

import app.account.CurrentSession;

import com.fentavel.valrevik.v5.uniModules.uniAuthentication.errors.UniAuthenticationError;

public final class AuthStepFourContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public CurrentSession request;
    public final AccountRepository owner;
    
    public AuthStepFourContinuation(AccountRepository owner, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }
    
    /**
     * Records the resume value and sets the label's sign bit, so re-entering loadSession with this
     * object reads as a resumption, not a new call.
     */
    public Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.loadSession(this);
    }
}
